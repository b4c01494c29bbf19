/*
 * Reads the display's width in pixels and converts dp to pixels with the same half-up rounding as
 * QSDKHelper.dip2px.
 */
package com.qo.qsdk.utils;

import android.content.Context;

public class ScreenUtil {

    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
