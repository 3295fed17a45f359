package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

/** Accounts of the ordinary app ids: the device's fast login and its login record. */
public class AccountBiz {

	private static final AccountBiz instance = new AccountBiz();

	public static AccountBiz getInstance() {
		return instance;
	}

	private SharedPreferences records() {
		return SdkAPI.getContext().getSharedPreferences(Constants.SP_LOGIN_RECORD, Context.MODE_PRIVATE);
	}

	/** Logs the device in by its uuid; on success the account becomes Global.curAccount and is recorded. */
	public Protocol fastLogin() {
		Protocol protocol = new Protocol();
		try {
			JSONObject json = new JSONObject();
			json.put("uuid", Utils.GetUuid(SdkAPI.getContext()));
			json.put("channel_id", SdkAPI.getChannelId());
			json.put("app_id", SdkAPI.getAppId());
			JSONObject result = new JSONObject(HttpClientUtil.postJSON(URLConfig.ROOT + "user/fastLogin", json));
			protocol.status = result.optInt("status", 0);
			protocol.msg = result.optString("msg", "");
			JSONObject data = result.optJSONObject("data");
			Account account = protocol.status == 1 && data != null ? Account.parse(data) : null;
			if (account != null) {
				Global.curAccount = account;
				Global.setRegTime(account.regTime);
				saveLoginRecord(account);
				protocol.body = account;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return protocol;
	}

	public Account getLastLoginRecord() {
		String json = records().getString(Constants.SP_KEY_LAST_LOGIN_USERNAME, "");
		try {
			return json.isEmpty() ? null : Account.fromJson(new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	public void saveLoginRecord(Account account) {
		records().edit().putString(Constants.SP_KEY_LAST_LOGIN_USERNAME, account.toJson().toString()).commit();
	}

	public void clearAllLoginRecord() {
		records().edit().clear().commit();
	}
}
