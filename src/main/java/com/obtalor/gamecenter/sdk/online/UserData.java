/*
 * Holds a user's account fields and the login switches, and converts between them and JSON. Parse
 * reads the same keys that toJson writes ("password" for pwd, "android_id" for regAndroidId) and
 * reads missing keys as "". readSwitches overwrites the switches from a server parameter object.
 */
package com.obtalor.gamecenter.sdk.online;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
	private String uid;// 用户id
	public String nickname;
	public String uuid;
	public String username;
	public String pwd;
	public String token;
	public boolean openPreventAddiction = true;
	public boolean showcolsebutton = true;
	public boolean DLcontrol = true;
	public int SmsLoadControl = 0;
	public int GuestTime = 60;
	public boolean AZSMRZcontrol = true;
	public String regAndroidId;
	public int forceNetConnType = 0;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	/** The login switches from the server's "param" object; without one the defaults stay. */
	public void readSwitches(JSONObject param) {
		if (param == null) {
			return;
		}
		// The close button shows when SMRZcontrol is 0, the reverse of the other boolean flags,
		// which are on when their value is 1. Missing keys take the same values as the field
		// defaults.
		openPreventAddiction = param.optInt("FCMcontrol", 1) == 1;
		showcolsebutton = param.optInt("SMRZcontrol", 0) == 0;
		DLcontrol = param.optInt("DLcontrol", 1) == 1;
		GuestTime = param.optInt("TouristTimecontrol", 60);
		AZSMRZcontrol = param.optInt("AZSMRZcontrol", 1) == 1;
		SmsLoadControl = param.optInt("SmsLoadControl", 0);
		forceNetConnType = param.optInt("forceNetConnType", 0);
	}

	/**
	 * Returns null when the text is not valid JSON.
	 */
	public static UserData Parse(String json, boolean isRegist) {
		UserData ud = null;
		JSONObject jObject;
		try {
			jObject = new JSONObject(json);
			ud = Parse(jObject, isRegist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ud;
	}

	/**
	 * On Android, JSONObject.put with a null value removes the key, so null fields are left out.
	 * The result is never null.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("uid", uid);
			json.put("nickname", nickname);
			json.put("uuid", uuid);
			json.put("username", username);
			json.put("password", pwd);
			json.put("token", token);
			json.put("android_id", regAndroidId);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		if (null == json) {
			json = new JSONObject();
		}
		return json;
	}

	/**
	 * A null json makes the reads throw, which is caught and gives null.
	 */
	public static UserData Parse(JSONObject json, boolean isRegist) {
		UserData ud = null;
		try {
			ud = new UserData();
			ud.nickname = json.optString("nickname", "");
			ud.uuid = json.optString("uuid", "");
			ud.username = json.optString("username", "");
			ud.pwd = json.optString("password", "");
			ud.token = json.optString("token", "");
			ud.setUid(json.optString("uid", ""));
			ud.regAndroidId = json.optString("android_id", "");
			Log.e("Unity", "user >> uid=" + ud.getUid());

		} catch (Exception e) {
			e.printStackTrace();
			ud = null;
		}
		return ud;
	}

}
