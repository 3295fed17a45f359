/*
 * Builds a white card for the unified native ad cached in Redis as "nativeXR": its title, its
 * description and an action button that GDTManager sets up. The card is wrapped in a
 * NativeAdContainer, and bindAdToView registers all three views as click areas. With nothing
 * cached, showAd returns false and BaseAdActivity finishes.
 */
package com.games.gp.sdks.ad.channel;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/** Shows the GDT unified native ad cached as "nativeXR": its title, text and action button. */
public class GDTNativeXRActivity extends BaseAdActivity {

	@Override
	protected boolean showAd() {
		NativeUnifiedADData ad = (NativeUnifiedADData) Redis.getKey("nativeXR");
		if (ad == null) {
			return false;
		}
		NativeAdContainer container = new NativeAdContainer(this);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText(ad.getTitle());
		title.setTextColor(Color.BLACK);
		TextView desc = new TextView(this);
		desc.setText(ad.getDesc());
		desc.setTextColor(Color.DKGRAY);
		Button action = new Button(this);
		GDTManager.getInstance().updateAdAction(action, ad);
		content.addView(title);
		content.addView(desc);
		content.addView(action);
		container.addView(content);
		// Index 0 places the card above the close button that BaseAdActivity added first.
		root.addView(container, 0);
		List<View> clickable = new ArrayList<View>();
		clickable.add(action);
		clickable.add(title);
		clickable.add(desc);
		ad.bindAdToView(this, container, null, clickable);
		return true;
	}
}
