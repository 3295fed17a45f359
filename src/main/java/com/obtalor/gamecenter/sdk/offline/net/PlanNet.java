package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

/**
 * The game server's requests that PlaneBiz forwards, in PlanOnlineNet's style: each posts its
 * arguments as JSON, with the app id and the user's token, and returns the answer ("" on failure).
 * Methods taking a url post to it; the others to ultandroid/<name> on the game server.
 */
public class PlanNet extends PlanOnlineNet {

	private static final String API = URLConfig.API;

	@Override
	protected String getPVPWarRewardListUrl() {
		return API + "pvpGetWarRewardList";
	}

	public JSONObject getGameInfo(String iswifi, String gameId) throws Exception {
		return new JSONObject(post(API + "getGameInfo", "iswifi", iswifi, "game_id", gameId));
	}

	public JSONObject getMailList(String token) {
		try {
			return new JSONObject(post(API + "getMailList", "token", token));
		} catch (Exception e) {
			return null;
		}
	}

	public String getLogInit() {
		return post(API + "getLogInit");
	}

	public String getPacksList() {
		return post(API + "getPacksList");
	}

	public String uploaduseList(String user, String resource) {
		return post(API + "uploadUseList", "user", user, "resource", resource);
	}

	public String uploadComplaintinfo(String resource) {
		return post(API + "uploadComplaintInfo", "resource", resource);
	}

	public String getMonthList() {
		return post(API + "getMonthList");
	}

	public String getCDKey(String url, String cdkey) {
		return post(url, "cdkey", cdkey);
	}

	public String getGameParam(String gameId, String userData) {
		return post(API + "getGameParam", "game_id", gameId, "user_data", userData);
	}

	public String getTotelPrice(String url, String dateStart, String dateEnd) {
		return post(url, "date_start", dateStart, "date_end", dateEnd);
	}

	public String getRate(String url, String data) {
		return post(url, "data", data);
	}

	public String addRankData(String url, String data) {
		return post(url, "data", data);
	}

	public String addRankDataNew(String url, String data) {
		return post(url, "data", data);
	}

	public String getAddRank(String url, String caltype) {
		return post(url, "caltype", caltype);
	}

	public String getPuzzlePieces(String url) {
		return post(url);
	}

	public String addRechargeLog(String url, String data) {
		return post(url, "data", data);
	}

	public String shareApp(String data) {
		return post(API + "shareApp", "data", data);
	}

	public String rechargeGoods(String url, String eventKey, String goodsId) {
		return post(url, "event_key", eventKey, "goods_id", goodsId);
	}

	public String getScoreList(String url, String wheelType) {
		return post(url, "wheel_type", wheelType);
	}

	public String getPkUserCount(String url) {
		return post(url);
	}

	public String pkBaomin(String url, String data) {
		return post(url, "data", data);
	}

	public String addPkScore(String url, String data) {
		return post(url, "data", data);
	}

	public String getModelConfig(String model, String gameId) {
		return post(API + "getModelConfig", "model", model, "game_id", gameId);
	}

	public String isSendShiWu(String thirdOrderNo, String transFail, String data, int isRedPoint, String gameId) {
		return post(API + "isSendShiWu", "third_order_no", thirdOrderNo, "trans_fail", transFail, "data", data, "is_red_point", isRedPoint, "game_id", gameId);
	}

	public String activityConfig(String gameId, String actType, String group) {
		return post(API + "activityConfig", "game_id", gameId, "act_type", actType, "group", group);
	}

	public String luckyWheelResult(String gameId, String resultJson, String result) {
		return post(API + "luckyWheelResult", "game_id", gameId, "result_json", resultJson, "result", result);
	}

	public String getJingJiConfig(String gameId) {
		return post(API + "getJingJiConfig", "game_id", gameId);
	}

	public String addJingJiScore(String gameId, String data) {
		return post(API + "addJingJiScore", "game_id", gameId, "data", data);
	}

	public String getJingJiRank(String limit) {
		return post(API + "getJingJiRank", "limit", limit);
	}

	public String getJingJiReward(String gameId) {
		return post(API + "getJingJiReward", "game_id", gameId);
	}

	public String getCommonData(String key) {
		return post(API + "getCommonData", "key", key);
	}

	public String getCollectionData() {
		return post(API + "getCollectionData");
	}

	public String addRewards(String gameId, String typeName) {
		return post(API + "addRewards", "game_id", gameId, "type_name", typeName);
	}

	public String commonMethod(String gameId, String method, String params) {
		return post(API + "commonMethod", "game_id", gameId, "method", method, "params", params);
	}

	public String uploadGameArchiveFile(String path, int proId) {
		return post(API + "uploadArchiveFile", "path", path, "pro_id", proId);
	}

	public String downloadGameArchiveFile(String key) {
		return post(API + "downloadArchiveFile", "key", key);
	}

	public String notifyGameArchiveFile(String key) {
		return post(API + "notifyArchiveFile", "key", key);
	}

	public String getArchiveStatus(int proId) {
		return post(API + "getArchiveStatus", "pro_id", proId);
	}

	public String getZhengBaiSai(String gameId, String data) {
		return post(API + "getZhengBaiSai", "game_id", gameId, "data", data);
	}

	public String addScore(String score, String gameId, String scoreType) {
		return post(API + "addScore", "score", score, "game_id", gameId, "score_type", scoreType);
	}

	public String getShareInfo() {
		return post(API + "getShareInfo");
	}

	public String getArenaList() {
		return post(API + "getArenaList");
	}

	public String getArenaRival() {
		return post(API + "getArenaRival");
	}

	public String submitArenaResult(String isWin, String myScore, String rivalUid, String rivalScore) {
		return post(API + "submitArenaResult", "is_win", isWin, "my_score", myScore, "rival_uid", rivalUid, "rival_score", rivalScore);
	}

	public String submitShareInfo(String isReach) {
		return post(API + "submitShareInfo", "is_reach", isReach);
	}

	public String sendMonthChargeEvent(int code) {
		return post(API + "sendMonthChargeEvent", "code", code);
	}

	public String updateMonthChargeEvent() {
		return post(API + "updateMonthChargeEvent");
	}

	public String updateCUMonthChargeEvent() {
		return post(API + "updateCUMonthChargeEvent");
	}

	public String getGameResourceVersion(String key, String data) {
		return post(API + "getGameResourceVersion", "key", key, "data", data);
	}

	public String getChenJiu(String token) {
		return post(API + "getAchievementRank", "token", token);
	}

	public void addChenJiu(String token, int score) {
		post(API + "addAchievementScore", "token", token, "score", score);
	}

	public void addGameClickLog(String button, int kind, int isRestore) {
		post(API + "addGameClickLog", "button", button, "kind", kind, "is_restore", isRestore);
	}

	public String getRankList() {
		return post(API + "getRankList");
	}

	public String checkInvalidContent(String content) {
		return post(API + "checkInvalidContent", "content", content);
	}

	public String updateUserInfo(String nickname, String description) {
		return post(API + "updateUserInfo", "nickname", nickname, "description", description);
	}

	private String post(String url, Object... keyValues) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
			json.put("app_id", SdkAPI.getAppId());
			if (!json.has("token")) {
				json.put("token", SdkAPI.getToken());
			}
			result = HttpClientUtil.postJSON(url, json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}
}
