package com.obtalor.gamecenter.sdk.offline.models;

import com.obtalor.gamecenter.sdk.acc.AccUser;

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
		AccUser user = AccUser.parse(data);
		if (user == null) {
			return null;
		}
		Account a = fromJson(data.optJSONObject("user"));
		a.openPreventAddiction = user.openPreventAddiction;
		a.showcolsebutton = user.showcolsebutton;
		a.DLcontrol = user.DLcontrol;
		a.guestTime = user.GuestTime;
		a.AZSMRZcontrol = user.AZSMRZcontrol;
		a.SmsLoadControl = user.SmsLoadControl;
		a.forceNetConnType = user.forceNetConnType;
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
