package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

/** Calls into the system: Tools' installed-app checks and launches, and the network state. */
public class SysCaller extends Tools {

	public static boolean isNetWorking(Context context) {
		return Utils.isNetworkAvailable(context);
	}
}
