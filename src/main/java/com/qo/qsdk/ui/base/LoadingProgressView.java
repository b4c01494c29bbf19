/*
 * Inflates a loading indicator with a text label from Language and a circle view that spins while
 * started. show and start begin an endless linear rotation about the circle's centre, and stop
 * clears it. The root from getMain() has no parent and must be added to a container by the caller.
 */
package com.qo.qsdk.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

public class LoadingProgressView {

    private Context mContext;
    private View mMain;
    private LayoutInflater mInflater;
    private TextView mContent;
    private View mCircle;

    public View getMain() {
        return mMain;
    }

    public LoadingProgressView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMain = mInflater.inflate(DynamicUtils.layout(context, "qsdk_loading_progress"), null);
        init(mMain);
    }

    private void init(View v) {
        mContent = v.findViewById(DynamicUtils.id(mContext, "tvContent"));
        mCircle = v.findViewById(DynamicUtils.id(mContext, "ivCircle"));
        // The label is set once here, so a language change after construction does not update it.
        mContent.setText(Language.System_Loading.toString());
    }

    public void show() {
        start();
    }

    public void start() {
        // Each call builds a new animation that replaces any already running on the view, so
        // repeated starts do not stack.
        mCircle.startAnimation(rotateAnimation());
    }

    public void stop() {
        mCircle.clearAnimation();
    }

    private Animation rotateAnimation() {
        // Pivots at half the view's own width and height; each cycle turns 0 to 355 degrees in 500
        // ms, then restarts at 0 with no pause.
        Animation animation = new RotateAnimation(0, 355, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator mInterpolator = new LinearInterpolator();
        animation.setInterpolator(mInterpolator);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setStartOffset(0);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }
}
