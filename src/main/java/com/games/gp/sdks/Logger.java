package com.games.gp.sdks;

import android.util.Log;

/** The ad SDK's log. */
public class Logger {

	private static final String TAG = "AdSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
