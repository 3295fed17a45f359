package com.obtalor.gamecenter.sdk.offline.biz;

import android.os.Handler;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;

/** The offline play timer: every N minutes of play (N from the pack list, 0 = off) the player is reminded to rest. */
public class PreventAddiction {

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static int playedMinutes = 0;

	private static final Runnable remind = new Runnable() {
		public void run() {
			int period = SharedPreferencesDataManager.getPreventAdditionTimeCache();
			if (period <= 0) {
				return;
			}
			playedMinutes += period;
			SdkAPI.showToastT("您已连续游戏" + playedMinutes + "分钟，请注意适当休息");
			handler.postDelayed(this, period * 60000L);
		}
	};

	/** Keeps the minutes as the cached value and starts the timer anew (0 stops it). */
	public static void initRecordingtime(int minutes) {
		SharedPreferencesDataManager.savePreventAdditionTimeCache(minutes);
		handler.removeCallbacks(remind);
		playedMinutes = 0;
		if (minutes > 0) {
			handler.postDelayed(remind, minutes * 60000L);
		}
	}
}
