/*
 * Builds and shows a centred dialog with no title and a transparent background that outside taps
 * do not close. The dialog is sized to a share of the screen that depends on orientation, and it
 * holds the given view.
 */
package com.qo.qsdk.ui.base.floater;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qo.qsdk.utils.DynamicUtils;

public class DialogUtil {


    public static Dialog createWebDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, DynamicUtils.style(activity,"YYSDKAlertDialogStyle"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requesting a window feature has to happen before content is set, so this comes before
        // show and before setContentView below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is shown before its attributes are read and changed, so the size set below is
        // applied to a window that is already on screen.
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int mWidth = 0;
        int mHeight = 0;
        // Landscape takes 70% of the width and 85% of the height, and portrait takes 90% and 70%.
        // For example, a 1080x2340 portrait screen gives 972x1638. Any other orientation leaves
        // both values at 0.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            mWidth=(int)(screenWidth * 0.7);
            mHeight=(int)(screenHeight * 0.85);
        }else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            mWidth=(int)(screenWidth * 0.9);
            mHeight=(int)(screenHeight * 0.7);
        }

        p.width = mWidth;
        p.height = mHeight;

        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(view);
        return dialog;
    }
}
