// Stand-in for the TT (Pangle) ad SDK, outside code that cannot be had here: a splash ad's view; after its time
// it reports onAdTimeOver, or onAdSkip when skipped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {

	public interface AdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onAdSkip();

		void onAdTimeOver();
	}

	private final Context context;
	private final String codeId;
	private AdInteractionListener listener;

	TTSplashAd(Context context, String codeId) {
		this.context = context;
		this.codeId = codeId;
	}

	public void setSplashInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}

	public View getSplashView() {
		final TextView view = new TextView(context);
		view.setText("Splash ad " + codeId);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(21, 101, 192));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdShow(view, 1);
				}
			}
		});
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdTimeOver();
				}
			}
		}, 3000);
		return view;
	}
}
