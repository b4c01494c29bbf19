package com.dorrolin.shihun.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Receives the alarms LocalNotificationManager sets and posts a notification with the alarm's
 * message; tapping it opens the game.
 */
public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {
	static final String EXTRA_MSG = "msg";
	static final String EXTRA_ID = "id";
	private static final String CHANNEL_ID = "bxzw";

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra(EXTRA_MSG);
		int id = intent.getIntExtra(EXTRA_ID, 0);
		ApplicationInfo appInfo = context.getApplicationInfo();
		CharSequence title = context.getPackageManager().getApplicationLabel(appInfo);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(appInfo.icon)
				.setContentTitle(title)
				.setContentText(msg)
				.setAutoCancel(true);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(id, builder.build());
	}
}
