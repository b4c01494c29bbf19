/*
 * Holds one lazily created instance that wraps Firebase. init asks Firebase Messaging for a token
 * and subscribes to a topic named after the app's package name. log sends Analytics events with a
 * Bundle that is never null. Both are gated by open().
 */
package com.qo.qsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseManager {

    private static final String TAG = "FirebaseManager";

    /**
     * 从外部调用的方法 获取单例对象
     */
    public static FirebaseManager getInstance() {
        return FirebaseManagerHolder.instance_;
    }


    public void init(final Context activity) {
        if (!open()) {
            return;
        }
        // The token result is only checked for failure, which is logged. A successful token is not
        // kept.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "GetInstanceId failed: ", task.getException());
                            return;
                        }
                    }
                });
        // The topic is the context's package name, so every install of the same package joins the
        // same topic. Both outcomes are logged as subscribe failed or subscribe succeeded.
        FirebaseMessaging.getInstance().subscribeToTopic(activity.getPackageName())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Log.e(TAG, "订阅失败->" + activity.getPackageName());
                        } else {
                            Log.e(TAG, "订阅成功->" + activity.getPackageName());
                        }
                    }
                });
    }

    public void log(Activity activity, String event) {
        log(activity, event, null);
    }

    public void log(Activity activity, String event, Bundle bundle) {
        if (!open()) {
            return;
        }
        // Fetches the FirebaseAnalytics instance for each call. A null bundle is sent as an empty
        // Bundle.
        FirebaseAnalytics.getInstance(activity)
                .logEvent(event, bundle == null ? new Bundle() : bundle);
        try {
            Log.e(TAG, "firebase:name:" + event + ",val->" + (bundle == null ? "" : bundle.toString()));
        } catch (Exception e) {

        }

    }


    /**
     * Created on the first getInstance call through holder class initialisation.
     */
    private static class FirebaseManagerHolder {
        private static final FirebaseManager instance_ = new FirebaseManager();
    }

    private boolean open() {
        return true;
    }
}
