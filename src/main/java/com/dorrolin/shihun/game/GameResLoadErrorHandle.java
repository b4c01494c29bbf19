/*
 * Reports a game resource loading failure in a dialog and ends the process when the user confirms.
 * Both public entry points post to the UI thread, so they can be called from any thread. The
 * dialog cannot be dismissed any other way; its button logs an event, deletes the extracted assets
 * directory, releases the JNI proxy, finishes the activity and exits.
 */
package com.dorrolin.shihun.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.dorrolin.shihun.update.UpdateEngineActivity;

public class GameResLoadErrorHandle {

	public static void showMessageBox() {
		GameApp.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resLoadErrorHandle();
			}
		});
	}

	/**
	 * Assets are removed and the native proxy released before finish and System.exit(0), because
	 * exit ends the process and nothing after it runs.
	 */
	private static void terminateProcess() {
		FlurryManager.LogEvent("EVENT_GAMERESLOADERROR_TERMINATE_PROCESS");
		UpdateEngineActivity.RemoveDir(GameApp.getAssetsOutDir());
		JniProxy.release();
		GameApp.getApp().finish();
		System.exit(0);
	}

	public static void resLoadErrorHandle() {
		
		GameApp.getApp().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String btnAgainText = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.strinfo_res_error_verify"));
				String hintText = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.strinfo_res_error"));
				// The hint text serves as the log tag and the button text as the message.
				Log.d(hintText, btnAgainText);
				new AlertDialog.Builder(GameApp.getApp(),
						android.R.style.Theme_Material_Light_Dialog_Alert)
						.setTitle("")
						.setMessage(hintText)
						.setPositiveButton(btnAgainText,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										terminateProcess();
									}
								}).setCancelable(false).create().show();
			}
		});	
	}
}
