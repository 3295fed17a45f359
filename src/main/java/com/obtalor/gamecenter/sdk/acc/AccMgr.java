/*
 * Holds the logged-in user as a process-wide singleton, loading it lazily from preferences and
 * saving it on each login.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import org.json.JSONObject;

/** The 50011 mode's logged-in user, kept in memory and in the "acc_user_file" preferences. */
public class AccMgr {

	private static final AccMgr instance = new AccMgr();
	private AccUser user;

	public static AccMgr getInstance() {
		return instance;
	}

	public AccUser getLoginedUser() {
		if (user == null) {
			String json = SdkAPI.getContext().getSharedPreferences("acc_user_file", Context.MODE_PRIVATE)
					.getString("user", "");
			try {
				// The stored JSON is the user object alone, so it is wrapped under a user key for
				// AccUser.parse; bad JSON gives null.
				user = json.isEmpty() ? null : AccUser.parse(new JSONObject().put("user", new JSONObject(json)));
			} catch (Exception e) {
				user = null;
			}
		}
		return user;
	}

	public void onLoginSuccess(AccUser user) {
		this.user = user;
		// Memory, the guid and the preferences are updated in that order; commit writes
		// synchronously.
		AccUserLoginData.Instance().setGuid(user.getUid());
		SdkAPI.getContext().getSharedPreferences("acc_user_file", Context.MODE_PRIVATE).edit()
				.putString("user", user.toJson().toString()).commit();
	}
}
