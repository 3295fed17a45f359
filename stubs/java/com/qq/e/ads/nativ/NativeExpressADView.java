// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: an express ad's view; render()
// lays out a title and reports onRenderSuccess.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
	private final String posId;
	private final NativeExpressAD.NativeExpressADListener listener;

	public NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
		super(context);
		this.posId = posId;
		this.listener = listener;
		setBackgroundColor(Color.rgb(255, 243, 224));
	}

	public void render() {
		TextView title = new TextView(getContext());
		title.setText("Express ad " + posId);
		title.setTextColor(Color.BLACK);
		addView(title);
		listener.onRenderSuccess(this);
		listener.onADExposure(this);
	}

	/** The user closes the ad. */
	public void close() {
		listener.onADClosed(this);
	}

	public void destroy() {
		removeAllViews();
	}
}
