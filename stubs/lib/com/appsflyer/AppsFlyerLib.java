// Stand-in for the AppsFlyer SDK 6 (not the real library): logs what it is given; each event is
// reported to its request listener as sent.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String mDevKey;
    private AppsFlyerConversionListener mConversionListener;
    private boolean mDebugLog;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debugLog) {
        mDebugLog = debugLog;
        Log.i(TAG, "setDebugLog " + debugLog);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        mDevKey = devKey;
        mConversionListener = conversionListener;
        Log.i(TAG, "init devKey=" + devKey + ", conversion listener " + (conversionListener != null ? "set" : "none"));
        return this;
    }

    /**
     * Logs only; the conversion listener given to init is never called here, unlike in AppsFlyer.
     */
    public void start(Context context) {
        Log.i(TAG, "start devKey=" + mDevKey + " package=" + context.getPackageName() + (mDebugLog ? " (debug log)" : ""));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        // Reports success at once without sending anything; onError is never called.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken " + token);
    }
}
