/*
 * Stores a registration status integer as a string in the private "tf_file" SharedPreferences,
 * reached through SdkAPI's context.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class TFDataManager {
	
	private static final String KEY_REGISTER_STATUS = "issendzc";
	/**
	 * share 文件名称
	 */
	private static final String SHARE_FILE_NAME_TF = "tf_file";
	
	private static SharedPreferences getSharedPreventSp() {
		return SdkAPI.getContext().getSharedPreferences(SHARE_FILE_NAME_TF, Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取注册的状态
	 * @return
	 */
	public static int getRegisterStatus(){
		// Stays 0 when the key is absent, the stored value is not numeric, or reading throws.
		int registerStatus = 0;
		
		try{
			SharedPreferences sp = getSharedPreventSp();
			String status = sp.getString(KEY_REGISTER_STATUS, "0");
			registerStatus = Integer.parseInt(status);
		}catch(Exception e){
			e.printStackTrace();
		}
		return registerStatus;
	}
	
	/**
	 * 记录注册的状态
	 * @param status
	 */
	public static void setRegisterStatus(int status){
		try{
			SharedPreferences sp = getSharedPreventSp();
			// commit() writes synchronously; a failure is printed and otherwise ignored.
			sp.edit().putString(KEY_REGISTER_STATUS, status + "").commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
