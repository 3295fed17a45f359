// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: a reward video that loads, caches,
// and when shown plays through: show, expose, reward, complete, close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.Later;

public class RewardVideoAD {
	private final RewardVideoADListener listener;

	public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		Later.run(new Runnable() {
			public void run() {
				listener.onADLoad();
				listener.onVideoCached();
			}
		});
	}

	public void showAD() {
		Later.run(new Runnable() {
			public void run() {
				listener.onADShow();
				listener.onADExpose();
				listener.onReward();
				listener.onVideoComplete();
				listener.onADClose();
			}
		});
	}
}
