package com.dorrolin.shihun.game;

import android.util.Log;

/**
 * Error log of the game's native side and of the Java code that serves it.
 */
public class NativeCrashManager {
	private static final String TAG = "SDXL";

	public static void SDXLLog(String msg) {
		Log.e(TAG, msg);
	}
}
