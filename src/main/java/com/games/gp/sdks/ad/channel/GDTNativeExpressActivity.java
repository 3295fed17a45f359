package com.games.gp.sdks.ad.channel;

import com.qq.e.ads.nativ.NativeExpressADView;

/** Shows the GDT express ad cached under the Redis key "posid"; its render reports completion. */
public class GDTNativeExpressActivity extends BaseAdActivity {

	private NativeExpressADView adView;

	@Override
	protected boolean showAd() {
		adView = (NativeExpressADView) Redis.getKey((String) Redis.getKey("posid"));
		if (adView == null) {
			return false;
		}
		root.addView(adView, 0);
		adView.render();
		return true;
	}

	@Override
	protected void onClose() {
		adView.close();
		root.removeView(adView);
	}
}
