package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/** A login record of the offline account mode, with the server's control switches. */
public class Account {

	private String uid = "";
	public String token = "";
	public String nickname = "";
	public long regTime = -1;
	public boolean openPreventAddiction = true;
	public boolean showcolsebutton = true;
	public boolean DLcontrol = true;
	public int guestTime = 60;
	public boolean AZSMRZcontrol = true;
	public int SmsLoadControl = 0;
	public int forceNetConnType = 0;

	public String getUid() {
		return uid;
	}

	/** From a login answer's data: {"user":{uid,token,nickname,regTime},"param":{switches}}. */
	public static Account parse(JSONObject data) {
		JSONObject user = data.optJSONObject("user");
		if (user == null || user.optString("uid", "").isEmpty()) {
			return null;
		}
		Account a = fromJson(user);
		JSONObject param = data.optJSONObject("param");
		if (param != null) {
			a.openPreventAddiction = param.optInt("FCMcontrol", 1) == 1;
			a.showcolsebutton = param.optInt("SMRZcontrol", 0) == 0;
			a.DLcontrol = param.optInt("DLcontrol", 1) == 1;
			a.guestTime = param.optInt("TouristTimecontrol", 60);
			a.AZSMRZcontrol = param.optInt("AZSMRZcontrol", 1) == 1;
			a.SmsLoadControl = param.optInt("SmsLoadControl", 0);
			a.forceNetConnType = param.optInt("forceNetConnType", 0);
		}
		return a;
	}

	public static Account fromJson(JSONObject json) {
		Account a = new Account();
		a.uid = json.optString("uid", "");
		a.token = json.optString("token", "");
		a.nickname = json.optString("nickname", "");
		a.regTime = json.optLong("regTime", -1);
		return a;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("token", token);
			json.put("nickname", nickname);
			json.put("regTime", regTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
