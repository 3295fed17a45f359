// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
	void onADPresent();

	void onADDismissed();

	void onNoAD(AdError error);
}
