/*
 * Performs the guest login: posts an empty JSON object to the login endpoint, parses the returned
 * user, fills a missing android id from the cached user, caches the guest uid and applies the
 * server's switch parameters. The parameters are stored in Global.packListJson and passed on to
 * SDKUtils. Only a successful login is recorded as the current user.
 */
package com.obtalor.gamecenter.sdk.online;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class UserBiz {
	
	public static UserData loginWithGuest() {
		UserData userData = login();

		return userData;
	}

	/**
	 * Returns a user only when the response has status 1 and a data.user object that parses. A
	 * missing status counts as 0, and any missing object, parse failure or exception yields null.
	 */
	public static UserData login() {
		UserData userData = null;
		int status = -1;
		try {
			String jsonString = HttpClientUtil.postJSON(
					"http://netapi.example/user/login", new JSONObject());
			JSONObject result = new JSONObject(jsonString);
			status = result.optInt("status", 0);
			if (status == 1) {
				JSONObject jdData = result.optJSONObject("data");
				if (jdData != null) {
					JSONObject jsonUserData = jdData.optJSONObject("user");
					if (jsonUserData != null) {
						// The registration time is stored before the user is parsed, so it is set
						// even if parsing then fails; it is -1 when absent.
						Global.setRegTime(jsonUserData.optLong("regTime", -1));
						userData = UserData.Parse(jsonUserData, true);
						if (userData != null) {
							if (TextUtils.isEmpty(userData.regAndroidId)) {
								try {
									UserData ud = UserMgr.getUserWithCache();
									if (ud != null) {
										userData.regAndroidId = ud.regAndroidId;
									}
								} catch (Exception e) {
								}

							}
							UserMgr.cacheGuestUID(userData.getUid());
							parseServerData(jdData, userData);
						} else {
							status = -1;
						}
					} else {
						status = -1;
					}
				} else {
					status = -1;
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
			status = -1;
			userData = null;
		}

		if (status == 1) {
			UserMgr.setCurrentLoginUser(userData);
		}
		return userData;
	}

	/**
	 * Clears all saved login records first. A missing "param" object is replaced by an empty one,
	 * so readSwitches sets every switch to its default. Exceptions are swallowed, which skips the
	 * remaining steps.
	 */
	private static void parseServerData(JSONObject jdData, UserData userData) {
		if (jdData != null) {
			try {
				Log.e("Unity", "clearAllOldLoginRecord");
				AccountBiz.getInstance().clearAllLoginRecord();

				JSONObject param = jdData.optJSONObject("param");
				if (param == null) {
					param = new JSONObject();
				}

				userData.readSwitches(param);

				JSONObject packList = new JSONObject();
				packList.put("status", 1);
				packList.put("param", param);

				Global.packListJson = packList;
				SDKUtils.onGetPacksList(packList.toString());
			} catch (Exception e) {
			}

		}
	}

}
