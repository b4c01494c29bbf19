/*
 * Runs as an Android Service that downloads the APK at AppUpdateManager.m_APKURL into a local
 * file, posts a notification, and reports through broadcasts with action
 * android.intent.action.UPDATE_RECEIVER. onStartCommand picks the target path, posts the
 * notification and starts a worker thread running updateRunnable. The worker streams the file and
 * broadcasts progress with flag 2. It then sends one message to a Handler, which broadcasts flag 0
 * with the file Uri or flag 1 on failure, then stops the service. onStartCommand sets updateDir
 * and updateFile, and both the worker and the handler read them.
 */
package com.dorrolin.shihun.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dorrolin.shihun.game.FlurryManager;
import com.dorrolin.shihun.game.GameApp;
import com.dorrolin.shihun.game.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdateService extends Service{
	private File updateDir = null;
	private File updateFile = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	private NotificationChannel channeldefault = null;
	private String notificationChannelId = "com.tencent.shihun.android";
	/**
	 * Binding is not supported; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent arg0){
		return null;
	}
       
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		String local_apkName = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.local_apkName"));
		// With external storage mounted, the APK goes under the external storage root plus
		// m_DownloadDir; otherwise m_DownloadDir is used as a relative path. The file name comes
		// from the local_apkName resource in both cases.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			//如果有SD卡 
			//创建下载文件夹 
			updateDir = new File(Environment.getExternalStorageDirectory(),AppUpdateManager.m_DownloadDir); 
			//创建下载临时文件 
			updateFile = new File(updateDir.getPath(),local_apkName);
		 }
		else {
			  //没有SD卡 
			updateDir = new File(AppUpdateManager.m_DownloadDir); 
			  //创建下载临时文件 
			updateFile = new File(updateDir.getPath(),local_apkName);
		}
	
		this.updateNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE); 
		this.updateNotification = new Notification();
		this.updateIntent = new Intent(this, GameApp.getApp().getClass());
		// Tapping the notification opens the class of GameApp.getApp() through an activity
		// PendingIntent with flags 0.
		this.updatePendingIntent = PendingIntent.getActivity(this, 0, this.updateIntent, 0);
		this.updateNotification.icon = GameApp.getApp().getUpdateResourceId("R.drawable.icon");

		// These defaults keep the notification text set if either resource lookup throws.
		String start_download_tip = "Start Download";
		String game_name = "Metal Slug : Commander";
		try {
			start_download_tip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.strinfo_start_download"));
			game_name = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.strinfo_game_name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.updateNotification.tickerText = start_download_tip;

		// 通知渠道仅在 Android 8.0 及以上可用
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// The channel must exist before a notification carrying its id is posted on Android
			// 8.0 and later.
			channeldefault = new NotificationChannel(notificationChannelId,game_name,NotificationManager.IMPORTANCE_DEFAULT);
			updateNotificationManager.createNotificationChannel(channeldefault);
		}
		if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.O) {
			Notification notification = new Notification.Builder(this).setAutoCancel(true).setContentTitle(game_name)
					.setContentText("0%").setContentIntent(updatePendingIntent)
					.setSmallIcon(R.drawable.ic_launcher)
					.setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(),R.drawable.ic_launcher))
					.setWhen(System.currentTimeMillis()).setChannelId(notificationChannelId).build();

			// Both branches use notification id 0, so a repeat start replaces the earlier
			// notification; its text stays at 0% because nothing here updates it.
			updateNotificationManager.notify(0, notification);
		} else {
			Notification notification = new Notification.Builder(this).setAutoCancel(true).setContentTitle(game_name)
					.setContentText("0%").setContentIntent(updatePendingIntent)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis()).build();

			updateNotificationManager.notify(0, notification);
		}
	
		// The download runs on its own thread so the blocking network and file I/O stay off the
		// main thread that calls onStartCommand.
		new Thread(new updateRunnable()).start();//启动线程开始执行 
		return super.onStartCommand(intent,flags,startId);
   
	}

	public class updateRunnable implements Runnable{
		/**
		 * These values match the flag extra in the broadcasts: 0 complete, 1 failure, 2 progress.
		 */
		public static final int DOWNLOAD_COMPLETE = 0;
		public static final int DOWNLOAD_FAIL = 1;
		public static final int DOWNLOADING = 2;
		/**
		 * The no-argument Handler binds to the looper of the thread that constructs
		 * updateRunnable, which is the main thread in onStartCommand, so handleMessage runs there
		 * and not on the download thread.
		 */
		private Handler updateHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOAD_COMPLETE:
					// Receivers get the downloaded file as a file Uri under the urifile extra.
					Uri uri = Uri.fromFile(updateFile);
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.UPDATE_RECEIVER");
						intent.putExtra("urifile", uri);
						intent.putExtra("flag", 0);
						sendBroadcast(intent);
					} catch (Exception e) {
					}

					FlurryManager.LogEvent("EVENT_APPUPDATESERVICE_HANDLEMESSAGE_DOWNLOAD_COMPLETE");
					break;
				case DOWNLOAD_FAIL:
					//下载失败
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.UPDATE_RECEIVER");
						intent.putExtra("flag", 1);
						FlurryManager.LogEvent("EVENT_APPUPDATESERVICE_HANDLEMESSAGE_DOWNLOAD_FAIL");
						sendBroadcast(intent);
					} catch (Exception e) {
					}
				// The failure case has no break, but default only breaks, so both cases reach
				// stopSelf.
				default:
				break;
				}
				// Every handled message stops the service, so the single completion or failure
				// message ends it.
				stopSelf();
			}
		};
		/**
		 * One Message is obtained per runnable and sent exactly once on each path through run,
		 * with what set just before sending.
		 */
		Message message = updateHandler.obtainMessage();
		public void run(){

			message.what = DOWNLOAD_COMPLETE;
			try {
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				long downloadSize = downloadUpdateFile(AppUpdateManager.m_APKURL, updateFile);
				// Completion is judged only by having read at least one byte; the count is not
				// compared with the content length.
				if (downloadSize > 0) {
					updateHandler.sendMessage(message);
				} else {
					message.what = DOWNLOAD_FAIL;
					updateHandler.sendMessage(message);
				}
			} catch (Exception ex) {
				// Any exception, including a mkdirs or createNewFile failure or a 4xx/5xx
				// response, becomes DOWNLOAD_FAIL.
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
 
			}
		}
		public long downloadUpdateFile(String downloadUrl,File saveFile) throws Exception {
			long totalSize = 0;
			int updateTotalSize = 0;
			HttpURLConnection httpConnection = null;
			InputStream is = null;
			FileOutputStream fos = null;

			try {
				URL url = new URL(downloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
				httpConnection.setConnectTimeout(60000);
				httpConnection.setReadTimeout(60000);
				httpConnection.setRequestProperty("Connection","close");
				// The content length is read before the status check and is -1 when the server
				// sends none.
				updateTotalSize = httpConnection.getContentLength();
				if (httpConnection.getResponseCode() / 100 == 4 || httpConnection.getResponseCode() / 100 == 5) {
					throw new Exception("fail!");
				}
				is = httpConnection.getInputStream();
				// Append mode false truncates any earlier partial APK.
				fos = new FileOutputStream(saveFile, false);
				byte buffer[] = new byte[4096];
				int readSize = 0;
				int last_percent = 0;
				while ((readSize = is.read(buffer)) > 0) {

					fos.write(buffer, 0, readSize);
					totalSize += readSize;
					// A broadcast goes out when the percentage reaches a counter that grows by one
					// per broadcast, so there is at most one per 4096-byte chunk; e.g. an
					// 8192-byte file sends 50% then 100%, and values above 100 are clamped.
					double dPercent = ((double)(totalSize * 100)/updateTotalSize);
					if(dPercent >= last_percent) {
						last_percent++;
						if(dPercent > 100){
							dPercent = 100;
						}
						String progress_info = (int)dPercent+"%";
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.UPDATE_RECEIVER");
							intent.putExtra("flag", 2);
							intent.putExtra("progress", progress_info);
							sendBroadcast(intent);
						} catch (Exception e) {
						}
					}
				}
			} finally {
				// The connection and both streams are released whether the copy finishes or
				// throws, and any exception still propagates to run.
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			}
			// Returns the bytes actually written, which run uses as its success test.
			return totalSize;
		}
	};
}
