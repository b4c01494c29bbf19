/*
 * Wraps an activity so its window can be switched to full screen. In that mode content extends
 * into short-edge display cutouts, and the status and navigation bars are hidden.
 */
package com.qo.qsdk.ui.base.floater;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public  class DisplayCutoutUtil {

    private static final String TAG = "DisplayCutoutUtil";

    public static Rect rect = new Rect();

    private Activity mActivity;

    public DisplayCutoutUtil(Activity activity) {
        this.mActivity = activity;
    }

    

    /**
     * FULLSCREEN 模式
     */
    public  void openFullScreenMode() {

        // requestWindowFeature must run before the activity sets its content view, so this method
        // has to be called early.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES lets the window draw into the cutout area on
        // the short edges of the screen.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mActivity.getWindow().setAttributes(params);
        // The new flags are ORed onto the current visibility, so bits that are already set stay
        // set.
        int flags = mActivity.getWindow().getDecorView().getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
