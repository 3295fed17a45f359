package com.games.gp.sdks.ad.channel;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.games.gp.sdks.Logger;

/** Shows the TT splash ad cached as "TTSplashAd", and finishes when it is skipped or over. */
public class TTSplashActivity extends BaseAdActivity {

	@Override
	protected boolean showAd() {
		TTSplashAd ad = (TTSplashAd) Redis.getKey("TTSplashAd");
		if (ad == null) {
			return false;
		}
		ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
			public void onAdClicked(View view, int type) {
				Logger.i("TT splash clicked");
			}

			public void onAdShow(View view, int type) {
				Logger.i("TT splash show");
			}

			public void onAdSkip() {
				finish();
			}

			public void onAdTimeOver() {
				finish();
			}
		});
		root.addView(ad.getSplashView(), 0);
		return true;
	}
}
