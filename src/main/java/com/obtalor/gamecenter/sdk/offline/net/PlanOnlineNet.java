/*
 * Wraps the game server's HTTP endpoints: each public method builds a JSONObject of request
 * fields, posts it with HttpClientUtil.postJSON to the address returned by its paired protected
 * getter, and returns the response body as a String. Every exception is caught and logged inside
 * the method, so a failed call returns its starting value instead of throwing: an empty string, or
 * null for delMailList. The URL getters are protected and non-final, so a subclass can override
 * them to send requests elsewhere; save3V3Archive passes its address inline, so it cannot be
 * redirected that way. The class holds no state, so the methods can be called in any order.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class PlanOnlineNet {

	// get game param
	protected String getGameParamUrl() {
		return "http://netapi.service.example/ultandroid/getGameParam";
	}

	/**
	 * Sends the caller's user_data as the only field; if building or posting the request fails,
	 * the empty string is returned.
	 */
	public String getGameParam(String user_data) {
		String result = "";
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("user_data", user_data);
			result = HttpClientUtil.postJSON(getGameParamUrl(), paramObj);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	// upload game archive
	protected String getUploadGameArchiveUrl() {
		return "http://netapi.service.example/ultandroid/setArchive";
	}

	public String gameArchive(String gameArchive) {
		String result = "";
		try {

			JSONObject json = new JSONObject();
			json.put("data", gameArchive);
			// The session token is read from SdkAPI at call time, so an upload made before a token
			// exists sends whatever SdkAPI returns then.
			json.put("token", SdkAPI.getToken());

			result = HttpClientUtil.postJSON(getUploadGameArchiveUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// get game archive
	protected String getDownGameArchiveUrl() {
		return "http://netapi.service.example/ultandroid/getArchive";
	}

	/**
	 * The keys argument is sent under the archive_type field; this request carries no token.
	 */
	public String getgameArchive(String keys) {
		String result = "";
		try {

			JSONObject json = new JSONObject();
			json.put("archive_type", keys);

			result = HttpClientUtil.postJSON(getDownGameArchiveUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// reset game archive
	protected String getResetArchiveUrl() {
		return "http://netapi.service.example/ultandroid/resetUserArchives";
	}

	public String resetgameArchive() {
		String result = "";
		try {

			// Posts with no JSON object at all rather than an empty one.
			result = HttpClientUtil.postJSON(getResetArchiveUrl(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// check heart
	protected String getCheckHeartUrl() {
		return "http://netapi.service.example/user/heartbeat";
	}

	public String checkHeart() {
		String result = "";
		try {

			JSONObject json = new JSONObject();
			// Starts at 0 so the heartbeat still goes out when the stored payment count cannot be
			// read.
			int paycount = 0;
			try {
				// The inner catch deliberately swallows failures such as a missing context, so a
				// preferences error never stops the heartbeat; the value then stays 0.
				SharedPreferences prefs = SdkAPI.getContext()
						.getSharedPreferences("lt_payment_file",
								Context.MODE_PRIVATE);
				paycount = prefs.getInt("PayCode", 0);
			} catch (Exception e) {
			}
			// Sends the stored integer itself, for example 3, not a true/false flag.
			json.put("hasPayRecord", paycount);
			json.put("token", SdkAPI.getToken());

			result = HttpClientUtil.postJSON(getCheckHeartUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// del mail
	protected String getDelMailUrl() {
		return "http://netapi.service.example/user/delMail";
	}

	public String delMailList(String mail_id) {

		// Unlike the other methods, this one starts at null, so callers must handle a null result
		// on failure.
		String result = null;
		try {

			JSONObject json = new JSONObject();
			json.put("mail_ids", mail_id);
			result = HttpClientUtil.postJSON(getDelMailUrl(), json);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// get pvp rivalUser list
	protected String getPvpNearFightUrl() {
		return "http://netapi.service.example/ultandroid/pvp1GetNearScoreList";
	}

	public String getPvpUserList() {
		String result = "";
		try {

			result = HttpClientUtil.postJSON(getPvpNearFightUrl(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// get pvp rival archive
	protected String getPvpRivalDataUrl() {
		return "http://netapi.service.example/ultandroid/pvp1GetRival";
	}

	/**
	 * The type argument is sent under rival_id.
	 */
	public String getPvpUserData(String type) {
		String result = "";
		try {

			JSONObject json = new JSONObject();
			json.put("rival_id", type);
			result = HttpClientUtil.postJSON(getPvpRivalDataUrl(), json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// add pvp score
	protected String getAddPvpScoreUrl() {
		return "http://netapi.service.example/ultandroid/pvp1AddScore";
	}

	/**
	 * Each of the four String arguments is posted unchanged under its own key; the method does no
	 * parsing or checking.
	 */
	public String addPvpScore(String is_fighterwin, String rivalUserID,
			String forNum, String forArchive) {
		String result = "";
		try {
			JSONObject json = new JSONObject();

			json.put("is_win", is_fighterwin);
			json.put("rival_score", rivalUserID);
			json.put("max_count", forNum);
			json.put("my_score", forArchive);
			result = HttpClientUtil.postJSON(getAddPvpScoreUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// get pvp rank
	protected String getPvpRankUrl() {
		return "http://netapi.service.example/ultandroid/pvp1GetScoreRankList";
	}

	public String getPvpRank(String type) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("limit", type);

			result = HttpClientUtil.postJSON(getPvpRankUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// net3V3:
	public String save3V3Archive(String data) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("data", data);
			// The address is written inline, so a subclass cannot override it the way it can
			// override the other getters.
			result = HttpClientUtil.postJSON(
					"http://api.service.example/Newgame/game3v3Archive", json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected String get3V3RivalUrl() {
		return "http://netapi.service.example/ultandroid/pvp3GetRandomRival";
	}

	public String get3V3RandomByRange() {
		String result = "";
		try {

			result = HttpClientUtil.postJSON(get3V3RivalUrl(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected String getAdd3V3ScoreUrl() {
		return "http://netapi.service.example/ultandroid/pvp3AddWins";
	}

	/**
	 * Sends only the win flag and the count; no rival or token field is added here.
	 */
	public String save3V3Score(String is_fighterwin, String datasource) {
		String result = "";
		try {
			JSONObject json = new JSONObject();

			json.put("is_win", is_fighterwin);
			json.put("max_count", datasource);

			result = HttpClientUtil.postJSON(getAdd3V3ScoreUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected String get3V3Top10Url() {
		return "http://netapi.service.example/ultandroid/pvp3LastGetTop10";
	}

	public String get3V3Top10() {
		String result = "";
		try {
			result = HttpClientUtil.postJSON(get3V3Top10Url(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// get net rank
	protected String get3V3RankUrl() {
		return "http://netapi.service.example/ultandroid/pvp3GetWinsRank";
	}

	public String get3V3Rank(int limit) {
		// rank
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// Converts the int into a String before sending, so a limit of 10 goes out as "10".
			json.put("limit", limit + "");
			result = HttpClientUtil.postJSON(get3V3RankUrl(), json);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected String getPVPWarRewardListUrl() {
		return "";
	}

	public String getPVPWarRewardList(String type) {
		String result = "";
		try {
			Log.i("Unity",
					"getPVPWarRewardList net: " + getPVPWarRewardListUrl());
			JSONObject json = new JSONObject();
			// Concatenating with "" turns a null type into the text "null" instead of leaving the
			// field out.
			json.put("type", type + "");

			result = HttpClientUtil.postJSON(getPVPWarRewardListUrl(), json);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 设置排行信息
	protected String getSetAllRanksUrl() {
		return "http://netapi.service.example/ultandroid/setAllRanks";
	}

	/**
	 * 设置排行信息
	 * 
	 * @param type
	 * @param value
	 *            {"1":2,"2":3...}
	 * @return
	 */
	public String setAllRanks(String type, String value) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			// The value is stored as a single string field, not as a nested object, so text such
			// as {"1":2} reaches the server as a quoted string.
			json.put("value", value);
			result = HttpClientUtil.postJSON(getSetAllRanksUrl(), json);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获得排行信息
	protected String getAllRanksUrl() {
		return "http://netapi.service.example/ultandroid/getAllRanks";
	}

	/**
	 * Only the type is sent; the response text is returned without being parsed.
	 */
	public String getAllRanks(String type) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);

			result = HttpClientUtil.postJSON(getAllRanksUrl(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
