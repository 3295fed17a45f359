package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.online.UserData;

import org.json.JSONObject;

/** A user of the 50011 account mode: the same fields as the online mode's UserData. */
public class AccUser extends UserData {

	/** From a login answer's data: {"user":{...},"param":{switches}}; null without a uid. */
	public static AccUser parse(JSONObject data) {
		JSONObject user = data.optJSONObject("user");
		UserData ud = user == null ? null : UserData.Parse(user, false);
		if (ud == null || ud.getUid().isEmpty()) {
			return null;
		}
		AccUser u = new AccUser();
		u.setUid(ud.getUid());
		u.nickname = ud.nickname;
		u.uuid = ud.uuid;
		u.username = ud.username;
		u.pwd = ud.pwd;
		u.token = ud.token;
		u.readSwitches(data.optJSONObject("param"));
		return u;
	}
}
