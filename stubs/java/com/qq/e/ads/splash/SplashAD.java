// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: a splash ad that shows a title in
// the container, then is dismissed after its time.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
	private final Activity activity;
	private final String posId;
	private final SplashADListener listener;
	private final int showMillis;

	public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int showMillis) {
		this.activity = activity;
		this.posId = posId;
		this.listener = listener;
		this.showMillis = showMillis;
	}

	public void fetchAndShowIn(ViewGroup container) {
		TextView view = new TextView(activity);
		view.setText("Splash ad " + posId);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(46, 125, 50));
		container.addView(view);
		listener.onADPresent();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onADDismissed();
			}
		}, showMillis);
	}
}
