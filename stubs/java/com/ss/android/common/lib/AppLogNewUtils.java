// Stand-in for the AppLog SDK (outside code that cannot be had here): an event is printed as one
// line, "AppLog <event> <params>", instead of being sent.
package com.ss.android.common.lib;

import org.json.JSONObject;

public class AppLogNewUtils {
	public static void onEventV3(String event, JSONObject params) {
		System.out.println("AppLog " + event + " " + params);
	}
}
