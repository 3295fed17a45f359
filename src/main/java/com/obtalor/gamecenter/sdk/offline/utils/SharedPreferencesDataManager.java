package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

/** The game SDK's own stored values, in the "sdk_data_file" preferences. */
public class SharedPreferencesDataManager {

	private static SharedPreferences sp() {
		return SdkAPI.getContext().getSharedPreferences("sdk_data_file", Context.MODE_PRIVATE);
	}

	public static void addStartUpTimes() {
		sp().edit().putInt("start_up_times", getStartUpTimes() + 1).commit();
	}

	public static int getStartUpTimes() {
		return sp().getInt("start_up_times", 0);
	}

	public static boolean getAgreementResult() {
		return sp().getBoolean("agreement_result", false);
	}

	public static void setAgreementResult(boolean agreed) {
		sp().edit().putBoolean("agreement_result", agreed).commit();
	}

	public static boolean getIsAlreadyNoticeMemoryNotEnough() {
		return sp().getBoolean("notice_memory", false);
	}

	public static void setAlreadyNoticeMemoryNotEnough() {
		sp().edit().putBoolean("notice_memory", true).commit();
	}

	/** The offline play timer's minutes from the last pack list (0: off). */
	public static int getPreventAdditionTimeCache() {
		return sp().getInt("prevent_addition_time", 0);
	}

	public static void savePreventAdditionTimeCache(int minutes) {
		sp().edit().putInt("prevent_addition_time", minutes).commit();
	}

	public static String getUserIDCard() {
		return sp().getString("user_id_card", "");
	}

	public static void setIsStopUserAppList(int stop) {
		sp().edit().putInt("stop_user_app_list", stop).commit();
	}

	public static int getIsStopUserAppList() {
		return sp().getInt("stop_user_app_list", 0);
	}
}
