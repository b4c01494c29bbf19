// Stand-in for Firebase Cloud Messaging (not the real library): base of the app's push service.
// Nothing pushes here; a test creates the service and hands it a RemoteMessage (built with
// RemoteMessage.Builder) through onMessageReceived, or a token through onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {

    private static final String TAG = "FirebaseMessagingService";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
        Log.i(TAG, "onDeletedMessages");
    }

    public void onNewToken(String token) {
        Log.i(TAG, "onNewToken " + token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
