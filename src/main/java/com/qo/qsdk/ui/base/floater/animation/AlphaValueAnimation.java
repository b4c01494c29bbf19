/*
 * Fades a view from fully opaque to a chosen alpha over a given duration and holds the end alpha
 * afterwards. The fade starts through a post to QSDKHelper's handler, while clearing acts at once
 * on the calling thread.
 */
package com.qo.qsdk.ui.base.floater.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.qo.qsdk.utils.QSDKHelper;

public class AlphaValueAnimation {
    private View mView;
    private AlphaAnimation mAlphaAnimation;

    public AlphaValueAnimation(View view, float alphaTo, long duration) {
        this.mView = view;
        mAlphaAnimation = new AlphaAnimation(1, alphaTo);
        mAlphaAnimation.setDuration(duration);
        mAlphaAnimation.setFillAfter(true);
    }

    public void startAnimation() {
        QSDKHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mView.startAnimation(mAlphaAnimation);
            }
        });
    }

    public void clearAnimation() {
        mView.clearAnimation();
    }
}
