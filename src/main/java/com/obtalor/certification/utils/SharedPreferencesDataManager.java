package com.obtalor.certification.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.certification.config.CertifiactionConfig;

/**
 * Play time per user: the minutes played today, the total minutes that never reset (the empty
 * user name holds the device's total), the last play date and the 5-minute-warning state.
 */
public class SharedPreferencesDataManager {

	private static SharedPreferences getSp() {
		return CertifiactionConfig.getActivity().getSharedPreferences("prevent_addiction_file", Context.MODE_PRIVATE);
	}

	public static int getPreventPlayedTime(String username) {
		return getSp().getInt("played_time_" + username, 0);
	}

	public static void savePreventPlayedTime(String username, int minutes) {
		getSp().edit().putInt("played_time_" + username, minutes).commit();
	}

	/** Adds to the user's minutes today, the user's total and the device's total. */
	public static void addPreventPlayedTime(String username, int minutes) {
		SharedPreferences sp = getSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("played_time_" + username, sp.getInt("played_time_" + username, 0) + minutes);
		editor.putInt("played_total_" + username, sp.getInt("played_total_" + username, 0) + minutes);
		if (!"".equals(username)) {
			editor.putInt("played_total_", sp.getInt("played_total_", 0) + minutes);
		}
		editor.commit();
	}

	public static int getPreventPlayedTotalTime(String username) {
		return getSp().getInt("played_total_" + username, 0);
	}

	public static void savePreventLastPlayTime(String username, String date) {
		getSp().edit().putString("last_play_date_" + username, date).commit();
	}

	public static String getPreventLastPlayDate(String username) {
		return getSp().getString("last_play_date_" + username, "");
	}

	/** 1 once the 5-minute warning was shown to the user on that date, else 0. */
	public static int getAdvanceState(String username, String date) {
		return getSp().getInt("advance_" + username + "_" + date, 0);
	}

	public static void saveAdvanceState(String username, String date) {
		getSp().edit().putInt("advance_" + username + "_" + date, 1).commit();
	}
}
