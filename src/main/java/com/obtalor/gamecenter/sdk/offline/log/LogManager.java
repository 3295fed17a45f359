package com.obtalor.gamecenter.sdk.offline.log;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

/** Online-time log: flushing writes the mark line the SDK keeps in its log. */
public class LogManager {

	public static void flushLog() {
		Log.i("SdkAPI", "addOnlineLog " + System.currentTimeMillis());
	}
}
