/*
 * Checks the app's push setup. Starting the application must log a topic subscription named after
 * the package. The manifest must declare exactly one service for the messaging event action. That
 * service, built by Robolectric, must log a received message's data and body and pass a new token
 * on. Log lines are found by substring under a given tag.
 */
package com.qo.qsdk.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QFirebaseMessagingServiceTest {
    @Test
    public void appSubscribesToItsTopicAndThePushServiceGetsMessagesAndTokens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Idling the main looper runs any work the application posted during start-up before the
        // logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // App.onCreate subscribed the device to the topic named after the package
        assertTrue(logged("FirebaseManager", "->" + app.getPackageName()));
        assertTrue(logged("FirebaseMessaging", "subscribeToTopic " + app.getPackageName()));

        // the messaging library finds the app's service by its intent filter
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        Class<? extends FirebaseMessagingService> cls =
                Class.forName(found.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        FirebaseMessagingService service = Robolectric.buildService(cls).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setFrom("/topics/" + app.getPackageName())
                .setMessageId("m-1").addData("event", "double_exp").setNotification("Tonight", "Double EXP").build());
        assertTrue(logged("QFirebaseMessagingService", "{event=double_exp}"));
        assertTrue(logged("QFirebaseMessagingService", "body=Double EXP"));

        service.onNewToken("token-2");
        // The new token must be passed on in an uninstall-token update, which shows up in the log.
        assertTrue(logged("AppsFlyerLib", "updateServerUninstallToken token-2"));
    }

    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }
}
