package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** The server's mails, kept in Constants.SP_MAIL_FILE with the ids already read. */
public class MailBiz {

	private static final MailBiz instance = new MailBiz();
	private static final String READ_KEY = "read_ids";

	public static MailBiz getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return SdkAPI.getContext().getSharedPreferences(Constants.SP_MAIL_FILE, Context.MODE_PRIVATE);
	}

	/** Asks the server for the mails ({"status":1,"data":[{id,title,content}]}) and keeps them. */
	public JSONObject getMailList(String token) {
		JSONObject result = PlaneBiz.getInstance().getMailList(token);
		if (result != null && result.optInt("status", 0) == 1) {
			JSONArray mails = result.optJSONArray("data");
			sp().edit().putString(Constants.SP_MAIL_KEY, mails == null ? "[]" : mails.toString()).commit();
		}
		return result;
	}

	public JSONArray getMails() {
		try {
			return new JSONArray(sp().getString(Constants.SP_MAIL_KEY, "[]"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	public void markRead(String id) {
		Set<String> read = new HashSet<String>(sp().getStringSet(READ_KEY, new HashSet<String>()));
		read.add(id);
		sp().edit().putStringSet(READ_KEY, read).commit();
	}

	public int getNeverReadMailNum() {
		Set<String> read = sp().getStringSet(READ_KEY, new HashSet<String>());
		JSONArray mails = getMails();
		int count = 0;
		for (int i = 0; i < mails.length(); i++) {
			JSONObject mail = mails.optJSONObject(i);
			if (mail != null && !read.contains(mail.optString("id"))) {
				count++;
			}
		}
		return count;
	}

	/** Deletes the mails (ids separated by ",") on the server, then from the kept list. */
	public String delMails(String ids) {
		String result = PlaneBiz.getInstance().net.delMailList(ids);
		List<String> gone = Arrays.asList(ids.split(","));
		JSONArray mails = getMails();
		JSONArray kept = new JSONArray();
		for (int i = 0; i < mails.length(); i++) {
			JSONObject mail = mails.optJSONObject(i);
			if (mail != null && !gone.contains(mail.optString("id"))) {
				kept.put(mail);
			}
		}
		sp().edit().putString(Constants.SP_MAIL_KEY, kept.toString()).commit();
		return result;
	}
}
