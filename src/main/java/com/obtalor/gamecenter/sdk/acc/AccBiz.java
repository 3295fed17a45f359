/*
 * Guest login over HTTP: sends the device uuid and app id, copies status and message into an
 * AccReturnInfo, and on success stores the user in AccMgr before writing the login log.
 */
package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserMgr;

import org.json.JSONObject;

/** The 50011 account mode's server calls. */
public class AccBiz {

	/** Logs the device in as a guest; on success AccMgr keeps the user. */
	public static AccReturnInfo doGuestLogin() {
		// Starts with status 0 and no user, which is what an exception leaves behind.
		AccReturnInfo info = new AccReturnInfo();
		try {
			JSONObject json = new JSONObject();
			json.put("uuid", UserMgr.getUUID());
			json.put("app_id", SdkAPI.getAppId());
			JSONObject result = new JSONObject(HttpClientUtil.postJSON(URLConfig.ROOT + "acc/guestLogin", json));
			info.status = result.optInt("status", 0);
			info.msg = result.optString("msg", "");
			JSONObject data = result.optJSONObject("data");
			if (info.status == 1 && data != null) {
				info.muser = AccUser.parse(data);
			}
			// AccUser.parse returns null without a uid, so a status of 1 can still leave no stored
			// user.
			if (info.muser != null) {
				AccMgr.getInstance().onLoginSuccess(info.muser);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		Utils.tryWriteLoginLog(info.muser);
		return info;
	}
}
