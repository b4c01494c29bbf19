// Stand-in for the Facebook SDK (not the real library): keeps and logs the SDK flags.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";
    private static boolean sAutoLogAppEvents;
    private static boolean sAdvertiserIdCollection;

    private FacebookSdk() {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        sAutoLogAppEvents = enabled;
        Log.i(TAG, "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        sAdvertiserIdCollection = enabled;
        Log.i(TAG, "setAdvertiserIDCollectionEnabled " + enabled);
    }
}
