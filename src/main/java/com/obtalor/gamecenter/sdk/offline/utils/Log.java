package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;

/** The game SDK's log, on android's log. */
public class Log {

	private static boolean debug = true;

	/** Debug lines are kept in test mode, or when the app is debuggable. */
	public static void initLog(Activity activity) {
		debug = Utils.isTestMode()
				|| (activity.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void d(String tag, String msg) {
		if (debug) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void printStackTrace(Exception e) {
		android.util.Log.e("SdkAPI", "", e);
	}
}
