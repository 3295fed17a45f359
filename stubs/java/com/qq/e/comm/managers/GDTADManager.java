// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: the SDK's start.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
	private static final GDTADManager instance = new GDTADManager();
	private String appId;

	public static GDTADManager getInstance() {
		return instance;
	}

	public boolean initWith(Context context, String appId) {
		this.appId = appId;
		return true;
	}

	/** The app id the SDK was started with, null before initWith. */
	public String getAppId() {
		return appId;
	}
}
