/*
 * Holds process-wide static state for the offline SDK: game context, ids, flags, login type,
 * current account, and activity and rank data, which other classes read and write directly. Only
 * the registration time has logic. It is cached in a static field and read lazily from the app's
 * private SharedPreferences, which are named after the package, and setRegTime writes it back.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;
import com.obtalor.gamecenter.sdk.offline.models.RankData;
import com.obtalor.gamecenter.sdk.online.UserMgr;

import org.json.JSONObject;

public class Global {

	public static final String GOOGLE_PLAY_PKG_NAME = "com.android.vending";
	public static Context gameContext = null;
	public static int appId = -1;
	public static int gameId = -1;
	/**
	 * -1 means not loaded yet, and getRegTime retries the load on every call while the value stays
	 * negative.
	 */
	private static long regTime = -1;
	public static long curTime = 1;
	
	public static long getRegTime(){
		if(regTime < 0 && SdkAPI.getContext() != null){
				Context context = SdkAPI.getContext();
				SharedPreferences prf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
				// The long key is read first. Only when that is missing is the string key written
				// by setRegTime read and passed through UserMgr.deRevert.
				regTime = prf.getLong("_s_time__", -1);
				if(regTime == -1){
					try {
						if(prf.contains("_s_time__s_")){
							String sTime = prf.getString("_s_time__s_", "0");
							regTime = Long.parseLong(UserMgr.deRevert(sTime));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// An unresolved value is reported as 0 but left negative in the field, so the next
				// call reads preferences again.
				return regTime < 0?0:regTime;
		}
		return regTime;
	}
	
	public static void setRegTime(long regTime){
		Global.regTime = regTime;
		Context context = SdkAPI.getContext();
		// The field is always updated, but only positive values are persisted, and only once
		// SdkAPI has a context.
		if(context != null && regTime > 0){
			try {
				SharedPreferences prf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
				SharedPreferences.Editor e = prf.edit();
				e.putString("_s_time__s_", UserMgr.revert(regTime+""));
				e.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean isShowFullPage = false;

	public static JSONObject packListJson = null;

	public static boolean isTest = false;

	public static int loginType = -1;
	public static ActivityData activityData = new ActivityData();
	public static RankData rankData = new RankData();
	public static String activityList = "";
	public static int totalPrice = 0;

	public static Account curAccount = null;

}
