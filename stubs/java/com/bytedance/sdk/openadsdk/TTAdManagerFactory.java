// Stand-in for the TT (Pangle) ad SDK, outside code that cannot be had here: the SDK's one manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {
	private static TTAdManager manager;

	public static synchronized TTAdManager getInstance(Context context) {
		if (manager == null) {
			manager = new TTAdManager();
		}
		return manager;
	}
}
