/*
 * Holds one lazily created instance that wraps the AppsFlyer SDK. init enables debug logging when
 * the SDK configuration says debug, then initialises the SDK with the key and a conversion
 * listener and starts it. The listener only writes the attribution data it gets to the log. log
 * sends named events with an optional value map and logs the result. Both entry points pass
 * through the open() guard.
 */
package com.qo.qsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerManager {

    private static final String TAG = "AppsFlyerManager";

    private Activity activity;

    /**
     * 从外部调用的方法 获取单例对象
     */
    public static AppsFlyerManager getInstance() {
        return AppsFlyerManagerHolder.instance_;
    }


    /**
     * The parameter is named activity but takes any Context, and it is passed to both init and
     * start. init must come before start.
     */
    public void init(final Context activity, String appsflyerKey) {
        if (!open()) {
            return;
        }
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // Dereferences QSDKHelper's configure model, so that model must exist before init is
        // called.
        if (QSDKHelper.getInstance().getConfigureModel().isDebug()){
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        AppsFlyerLib.getInstance().init(appsflyerKey, conversionListener, activity);
        AppsFlyerLib.getInstance().start(activity);

    }

    public void log(Context context, String event) {
        log(context, event, null);
    }

    public void log(Context context, final String event, final Map<String, Object> bundle) {
        if (!open()) {
            return;
        }
        // A null map is replaced by an empty HashMap for the SDK. The callbacks still test the
        // original bundle when they build their log text.
        AppsFlyerLib.getInstance().logEvent(context, event, bundle == null ? new HashMap<String, Object>() : bundle, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "name:" + event + ",val->" + (bundle == null ? "" : bundle.toString()) + " ===> success");
            }

            @Override
            public void onError(int code, String message) {
                // Any exception raised while building the failure log line is ignored, so it never
                // leaves the callback.
                try {
                    Log.e(TAG, "name:" + event + ",val->" + (bundle == null ? "" : bundle.toString()) + " ===> fail :" + message);
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * The holder class is only initialised on the first getInstance call. JVM class initialisation
     * creates the single instance once, even when several threads call at the same time.
     */
    private static class AppsFlyerManagerHolder {
        private static final AppsFlyerManager instance_ = new AppsFlyerManager();
    }

    /**
     * Returns true, so every guarded call goes ahead.
     */
    private boolean open() {
        return true;
    }
}
