// Stand-in for the Adjust SDK 4 (not the real library): logs the configuration, sessions and
// events it is given.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {

    private static final String TAG = "Adjust";
    private static AdjustConfig sConfig;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
        sConfig = config;
        Log.i(TAG, "onCreate " + config);
    }

    public static void onResume() {
        Log.i(TAG, "onResume" + (sConfig == null ? " (before onCreate)" : ""));
    }

    public static void onPause() {
        Log.i(TAG, "onPause" + (sConfig == null ? " (before onCreate)" : ""));
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event + (sConfig == null ? " (before onCreate)" : ""));
    }
}
