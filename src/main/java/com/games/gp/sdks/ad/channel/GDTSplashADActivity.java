package com.games.gp.sdks.ad.channel;

import android.widget.FrameLayout;

import com.games.gp.sdks.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/** Shows the GDT splash ad named by the extras app_id and pos_id, and finishes when it is dismissed. */
public class GDTSplashADActivity extends BaseAdActivity {

	@Override
	protected boolean showAd() {
		FrameLayout container = new FrameLayout(this);
		root.addView(container, 0);
		new SplashAD(this, getIntent().getStringExtra("app_id"), getIntent().getStringExtra("pos_id"),
				new SplashADListener() {
					public void onADPresent() {
						Logger.i("GDT splash present");
					}

					public void onADDismissed() {
						finish();
					}

					public void onNoAD(AdError error) {
						Logger.i("GDT splash no ad: " + error.getErrorMsg());
						finish();
					}
				}, 3000).fetchAndShowIn(container);
		return true;
	}
}
