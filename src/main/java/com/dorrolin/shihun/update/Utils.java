package com.dorrolin.shihun.update;

import android.app.Activity;

public class Utils {
	/**
	 * An activity that the exit path finishes together with the game activity when it is not the
	 * game activity itself; null when there is none.
	 */
	public static Activity currentActivity = null;
}
