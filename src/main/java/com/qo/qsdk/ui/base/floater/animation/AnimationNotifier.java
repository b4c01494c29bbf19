/*
 * Callback for animation lifecycle states. Animation here is a type parameter, not Android's
 * class, and factory needs an exact constant name.
 */
package com.qo.qsdk.ui.base.floater.animation;

public interface AnimationNotifier<Animation> {
    enum AnimationState{
        START,
        END ,
        REPEAT;

        public static AnimationState factory( String value ){
            return Enum.valueOf(AnimationState.class, value);
        }
    }

    void onAnimation(AnimationState animationState, Animation animation);
}
