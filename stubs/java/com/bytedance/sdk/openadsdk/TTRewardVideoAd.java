// Stand-in for the TT (Pangle) ad SDK, outside code that cannot be had here: a reward video; shown, it plays
// through: show, complete, reward, close.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTRewardVideoAd {

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

		void onVideoError();

		void onSkippedVideo();
	}

	private RewardAdInteractionListener listener;
	private TTAppDownloadListener downloadListener;

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	public void setDownloadListener(TTAppDownloadListener listener) {
		downloadListener = listener;
	}

	public void showRewardVideoAd(Context activity) {
		TTAdNative.later(new Runnable() {
			public void run() {
				listener.onAdShow();
				listener.onVideoComplete();
				listener.onRewardVerify(true, 10, "reward");
				listener.onAdClose();
			}
		});
	}
}
