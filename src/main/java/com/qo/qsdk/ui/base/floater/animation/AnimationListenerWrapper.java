/*
 * Adapts Android's animation listener to an AnimationNotifier, passing start and end events on
 * together with the animation. With a null notifier, every callback does nothing.
 */
package com.qo.qsdk.ui.base.floater.animation;

import android.view.animation.Animation;

/**
 * 自定义的动画监听使用大管家
 */
public class AnimationListenerWrapper implements Animation.AnimationListener{
    private AnimationNotifier<Animation> mAnimationNotifier;

    public AnimationListenerWrapper( AnimationNotifier<Animation> animationNotifier) {
        mAnimationNotifier = animationNotifier;
    }


    @Override
    public void onAnimationStart(Animation animation) {
        if ( mAnimationNotifier != null ){
            mAnimationNotifier.onAnimation(AnimationNotifier.AnimationState.START, animation);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if ( mAnimationNotifier != null ){
            mAnimationNotifier.onAnimation(AnimationNotifier.AnimationState.END, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
