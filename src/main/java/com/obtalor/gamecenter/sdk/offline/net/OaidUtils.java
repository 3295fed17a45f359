package com.obtalor.gamecenter.sdk.offline.net;

import android.app.Activity;
import android.provider.Settings;

/** The device's advertising id: without an OAID provider here, ANDROID_ID stands for it. */
public class OaidUtils {

	private static String oaid = "";

	public static void init(Activity activity) {
		try {
			oaid = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			oaid = "";
		}
	}
}
