/*
 * Holds one lazily created instance that wraps the Facebook SDK. init only turns on automatic app
 * event logging and advertiser ID collection. log builds a new AppEventsLogger for each call,
 * sends the event with a Bundle that is never null, and writes it to the log.
 */
package com.qo.qsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookManager {

    private static final String TAG = "FacebookManager";

    private Activity activity;

    /**
     * 从外部调用的方法 获取单例对象
     */
    public static FacebookManager getInstance() {
        return FacebookManagerHolder.instance_;
    }

    private static class FacebookManagerHolder {
        private static final FacebookManager instance_ = new FacebookManager();
    }


    /**
     * Does not use the context. It only sets the two global SDK flags.
     */
    public void init(final Context context) {
        if (!open()) {
            return;
        }

        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
    }

    public void log(Activity activity, String event) {
        log(activity, event, null);
    }

    public void log(Activity activity, String event, Bundle bundle) {
        if (!open()) {
            return;
        }
        // A null bundle is sent as an empty Bundle.
        AppEventsLogger.newLogger(activity).logEvent(event, bundle == null ? new Bundle() : bundle);
        // An exception while building the log text is ignored after the event has already been
        // sent.
        try {
            Log.e(TAG, "fb:name:" + event + ",val->" + (bundle == null ? "" : bundle.toString()));
        } catch (Exception e) {
        }

    }


    private boolean open() {
        return true;
    }
}
