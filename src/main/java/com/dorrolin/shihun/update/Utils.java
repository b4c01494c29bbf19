package com.dorrolin.shihun.update;

import android.app.Activity;

public class Utils {
	/**
	 * The activity in the foreground, or null. Each activity of the game sets it when it comes to
	 * the front, so the exit path can finish it together with the game activity.
	 */
	public static Activity currentActivity = null;
}
