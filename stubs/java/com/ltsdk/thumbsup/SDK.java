// Stand-in for the ltsdk spread (promotion) SDK, outside code that cannot be had here: after Init
// it has a task, and Open "shows" it and answers the listener when it closes.
package com.ltsdk.thumbsup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.api.NotReadyListener;

import java.util.HashMap;

public class SDK {
	private static HashMap<String, String> params;

	public static void Init(Context context, HashMap<String, String> map) {
		params = map;
	}

	public static boolean HaveTask() {
		return params != null;
	}

	public static void Open(final NotReadyListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.OnResult();
			}
		});
	}
}
