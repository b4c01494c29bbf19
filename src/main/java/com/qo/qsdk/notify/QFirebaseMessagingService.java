/*
 * Handles Firebase Cloud Messaging callbacks: it logs incoming messages, logs deleted-message
 * notices, and forwards each refreshed registration token to AppsFlyer for uninstall tracking.
 */
package com.qo.qsdk.notify;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Firebase 推送服务类
 */
public class QFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = QFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Every message field is logged at error level, and any exception while building the
            // string is swallowed, so a malformed message cannot abort the callback.
            Log.e(TAG, "onMessageReceived: " + remoteMessage.toString()
                    + "来自：" + remoteMessage.getFrom()
                    + "消息的id:" + remoteMessage.getMessageId()
                    + "消息的发送时间：" + remoteMessage.getSentTime()
                    + "消息的内容：" + remoteMessage.getData()
                    + "消息发送给：" + remoteMessage.getTo()
                    + "消息的通知" + remoteMessage.getNotification()
            );
        }catch (Exception e){}

        if (remoteMessage.getData().containsKey("af-uinstall-tracking")){

        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.e(TAG,"你删除了消息哦");
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Passes the new token to AppsFlyer with the application context, so uninstall measurement
        // keeps using the current token.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
