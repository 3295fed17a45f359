package com.obtalor.gamecenter.sdk.online;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.util.UUID;

/** The online (307) mode's users: the cached guest uid, the current user and the device uuid. */
public class UserMgr {

	private static UserData currentUser = null;

	private static SharedPreferences sp() {
		return SdkAPI.getContext().getSharedPreferences("online_user_file", Context.MODE_PRIVATE);
	}

	public static void cacheGuestUID(String uid) {
		sp().edit().putString("guest_uid", uid).commit();
	}

	public static String getCachedGuestUID() {
		return sp().getString("guest_uid", "");
	}

	public static UserData getCurrentLoginUser() {
		return currentUser;
	}

	public static void setCurrentLoginUser(UserData user) {
		currentUser = user;
		if (user != null) {
			saveUserInfo(user.toJson().toString());
		}
	}

	public static void saveUserInfo(String json) {
		sp().edit().putString("user_info", json).commit();
	}

	/** The user last saved, or null. */
	public static UserData getUserWithCache() {
		String json = sp().getString("user_info", "");
		return json.isEmpty() ? null : UserData.Parse(json, false);
	}

	/** The stored uuid, made and stored first when there is none. */
	public static String getUUID() {
		String uuid = getUUIDWithoutCreate();
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			setUUID(uuid);
		}
		return uuid;
	}

	public static String getUUIDWithoutCreate() {
		return sp().getString("uuid", "");
	}

	public static void setUUID(String uuid) {
		sp().edit().putString("uuid", uuid).commit();
	}

	/** Stores a value reversed, so it is not kept as plain digits. */
	public static String revert(String value) {
		return new StringBuilder(value).reverse().toString();
	}

	public static String deRevert(String value) {
		return new StringBuilder(value).reverse().toString();
	}
}
