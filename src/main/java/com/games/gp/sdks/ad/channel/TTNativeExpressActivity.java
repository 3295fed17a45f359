/*
 * Reads the key stored under "posid", then the TT feed ad under that key. It shows the ad's title
 * and description as one black-on-white text above the close button, or returns false when nothing
 * is cached.
 */
package com.games.gp.sdks.ad.channel;

import android.graphics.Color;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/** Shows the TT feed ad cached under the Redis key "posid". */
public class TTNativeExpressActivity extends BaseAdActivity {

	@Override
	protected boolean showAd() {
		TTFeedAd ad = (TTFeedAd) Redis.getKey((String) Redis.getKey("posid"));
		if (ad == null) {
			return false;
		}
		TextView text = new TextView(this);
		text.setText(ad.getTitle() + "\n" + ad.getDescription());
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.WHITE);
		root.addView(text, 0);
		return true;
	}
}
