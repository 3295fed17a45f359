// Stand-in for the TT (Pangle) ad SDK, outside code that cannot be had here: an interaction express ad; render()
// reports onRenderSuccess, and showing it reports onAdShow.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onRenderFail(View view, String msg, int code);

		void onRenderSuccess(View view, float width, float height);
	}

	private final Context context;
	private final String codeId;
	private ExpressAdInteractionListener listener;
	private View view;

	TTNativeExpressAd(Context context, String codeId) {
		this.context = context;
		this.codeId = codeId;
	}

	public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
		this.listener = listener;
	}

	public void render() {
		TextView text = new TextView(context);
		text.setText("Express ad " + codeId);
		text.setTextColor(Color.BLACK);
		view = text;
		TTAdNative.later(new Runnable() {
			public void run() {
				listener.onRenderSuccess(view, 350, 0);
			}
		});
	}

	public void showInteractionExpressAd(Activity activity) {
		listener.onAdShow(view, 1);
	}
}
