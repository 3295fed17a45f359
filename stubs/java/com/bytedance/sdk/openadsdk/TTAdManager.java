// Stand-in for the TT (Pangle) ad SDK, outside code that cannot be had here: the app's id and name, and the loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
	private String appId;
	private String name;

	public TTAdManager setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	public TTAdManager setName(String name) {
		this.name = name;
		return this;
	}

	public TTAdNative createAdNative(Context context) {
		return new TTAdNative(context);
	}
}
