// Stand-in for the TT (Pangle) ad SDK, outside code that cannot be had here: loads each kind of ad; every load
// succeeds on the UI thread with one ad for the slot's code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load posts exactly one ad to the main looper and never calls onError, whereas the SDK
 * fetches over the network and can fail.
 */
public class TTAdNative {

	public interface SplashAdListener {
		void onError(int code, String message);

		void onTimeout();

		void onSplashAdLoad(TTSplashAd ad);
	}

	public interface NativeExpressAdListener {
		void onError(int code, String message);

		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	public interface FeedAdListener {
		void onError(int code, String message);

		void onFeedAdLoad(List<TTFeedAd> ads);
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoCached();

		void onRewardVideoAdLoad(TTRewardVideoAd ad);
	}

	private final Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	static void later(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * The timeout is ignored, so onTimeout never fires, unlike the SDK.
	 */
	public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
		later(new Runnable() {
			public void run() {
				listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId()));
			}
		});
	}

	public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
		later(new Runnable() {
			public void run() {
				List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
				ads.add(new TTNativeExpressAd(context, slot.getCodeId()));
				listener.onNativeExpressAdLoad(ads);
			}
		});
	}

	/**
	 * The slot's ad count is not honoured: one feed ad comes back whatever count was asked.
	 */
	public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
		later(new Runnable() {
			public void run() {
				List<TTFeedAd> ads = new ArrayList<TTFeedAd>();
				ads.add(new TTFeedAd(slot.getCodeId()));
				listener.onFeedAdLoad(ads);
			}
		});
	}

	public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
		later(new Runnable() {
			public void run() {
				listener.onRewardVideoAdLoad(new TTRewardVideoAd());
				listener.onRewardVideoCached();
			}
		});
	}
}
