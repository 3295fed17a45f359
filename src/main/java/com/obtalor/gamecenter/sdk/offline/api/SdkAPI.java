package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The game SDK's entry for a Unity game: SDKInterface's statics, and through getInf() the one
 * instance whose requests go to the game server through PlaneBiz.
 */
public class SdkAPI extends SDKInterface {

	private static final SdkAPI instance = new SdkAPI();

	public static SdkAPI getInf() {
		return instance;
	}

	public static Context getContext() {
		return Global.gameContext != null ? Global.gameContext : UnityPlayer.currentActivity;
	}

	public static Activity getActivity() {
		Context context = getContext();
		return context instanceof Activity ? (Activity) context : UnityPlayer.currentActivity;
	}

	public static int getAppId() {
		return Global.appId;
	}

	public static String getChannelId() {
		return Utils.getChannelId(getContext());
	}

	public static String getToken() {
		return AccountUtils.getToken();
	}

	public static void showToastT(String text) {
		SDKUtils.showToastT(text);
	}

	public static String getClipboardStr() {
		return SDKUtils.getClipboardStr();
	}

	/** Asks the game server for the newest version; a newer one is told to the player. */
	public static void checkVersion(final Activity activity) {
		new Thread() {
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("versionCode", Utils.getVersionCode(activity));
					JSONObject result = new JSONObject(HttpClientUtil.postJSON(URLConfig.URL_CHECK_VERSION, json));
					JSONObject data = result.optJSONObject("data");
					if (result.optInt("status", 0) == 1 && data != null
							&& data.optInt("versionCode", 0) > Utils.getVersionCode(activity)) {
						showToastT("发现新版本 " + data.optString("version", ""));
					}
				} catch (Exception e) {
					Log.printStackTrace(e);
				}
			}
		}.start();
	}

	private static PlaneBiz biz() {
		return PlaneBiz.getInstance();
	}

	private static String appId() {
		return String.valueOf(getAppId());
	}

	@Override
	public void getGameParamData(String gamejson) {
		SingleAPI.sendMessageToUnity("getGameParamData", biz().net.getGameParam(appId(), gamejson));
	}

	@Override
	public JSONObject getGameInfo(int id) {
		return biz().getGameInfo(String.valueOf(Utils.isNetworkAvailable(getContext()) ? 1 : 0),
				id < 0 ? appId() : String.valueOf(id));
	}

	@Override
	public String getPacksList() {
		return biz().getPacksList();
	}

	@Override
	public String shareApp(String data) {
		return biz().shareApp(data);
	}

	@Override
	public String getCDKey(String data) {
		return biz().getCDKey(URLConfig.URL_CDKEY, data);
	}

	@Override
	public String getGameResourceVersion(String key, String data) {
		return biz().getGameResourceVersion(key, data);
	}

	@Override
	public String getMonthpaycode() {
		return biz().getMonthList();
	}

	@Override
	public String sendMonthChargeEvent(int code) {
		return biz().sendMonthChargeEvent(code);
	}

	@Override
	public String updateMonthChargeEvent() {
		return biz().updateMonthChargeEvent();
	}

	@Override
	public String updateCUMonthChargeEvent() {
		return biz().updateCUMonthChargeEvent();
	}

	@Override
	public String pkBaomin(String data) {
		return biz().pkBaomin(URLConfig.URL_PK_BAOMIN, data);
	}

	@Override
	public String addPkScore(String data) {
		return biz().addPkScore(URLConfig.URL_PK_SCORE, data);
	}

	@Override
	public String getPuzzlePieces() {
		return biz().getPuzzlePieces(URLConfig.URL_PUZZLE_PIECES);
	}

	@Override
	public String getAddRank(String caltype) {
		return biz().getAddRank(URLConfig.URL_ADD_RANK, caltype);
	}

	@Override
	public String getRate(String dataJSON) {
		return biz().getRate(URLConfig.URL_RATE, dataJSON);
	}

	/** A record the server does not take (no status 1) is kept in Global.rankData for uploadRankData. */
	@Override
	public String addRankData(String data) {
		String result = biz().addRankData(URLConfig.URL_ADD_RANK_DATA, data);
		try {
			if (new JSONObject(result).optInt("status", 0) == 1) {
				return result;
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		Global.rankData.add(data);
		return result;
	}

	@Override
	public String addRankDataNew(String data) {
		return biz().addRankDataNew(URLConfig.URL_ADD_RANK_DATA_NEW, data);
	}

	@Override
	public String getRankList() {
		return biz().net.getRankList();
	}

	@Override
	public String addRechargeLog(String data) {
		return biz().addRechargeLog(URLConfig.URL_RECHARGE_LOG, data);
	}

	@Override
	public String getLogInit() {
		return biz().getLogInit();
	}

	@Override
	protected String getZhengBaiSaiData(String data) {
		return biz().getZhengBaiSai(appId(), data);
	}

	@Override
	protected String addZhengBaiSaiScore(String dataLevel, String data) {
		return biz().addScore(data, appId(), dataLevel);
	}

	@Override
	protected String checkInvalidContentT(String data) {
		return biz().net.checkInvalidContent(data);
	}

	@Override
	protected String updateUserInfo(String nickname, String description) {
		return biz().net.updateUserInfo(nickname, description);
	}

	@Override
	public void addChenJiuScore(int score) {
		biz().addChenJiu(score);
	}

	@Override
	public String getChenJiuData() {
		return biz().getChenJiu();
	}

	@Override
	protected String getJingJiConfig() {
		return biz().getJingJiConfig(appId());
	}

	@Override
	protected String addJingJiScore(String data) {
		return biz().addJingJiScore(appId(), data);
	}

	@Override
	protected String getJingJiRank(String data) {
		return biz().getJingJiRank(data);
	}

	@Override
	protected String getJingJiReward() {
		return biz().getJingJiReward(appId());
	}

	@Override
	protected String gameArchive(String data) {
		return biz().gameArchive(data);
	}

	@Override
	protected String getgameArchive(String type) {
		return biz().net.getgameArchive(type);
	}

	@Override
	protected String resetgameArchive() {
		return biz().net.resetgameArchive();
	}

	@Override
	protected String checkHeart() {
		return biz().checkHeart();
	}

	/** Fetches the pack list for SDKUtils; isgetAllParam turns true once the server gives one. */
	@Override
	protected void getAllParam() {
		String result = getPacksList();
		try {
			if (new JSONObject(result).optInt("status", 0) == 1) {
				SDKUtils.onGetPacksList(result);
				isgetAllParam = true;
			}
		} catch (Exception e) {
			Log.e("SdkAPI", "getAllParam: " + result);
		}
	}

	@Override
	protected String uploadGameArchiveFile(String fileName_path, int proId) {
		return biz().uploadGameArchiveFile(fileName_path, proId);
	}

	@Override
	protected String downloadGameArchiveFile(String key) {
		return biz().downloadGameArchiveFile(key);
	}

	@Override
	protected String notifyGameArchiveFile(String key) {
		return biz().notifyGameArchiveFile(key);
	}

	@Override
	protected String getArchiveStatus(int proId) {
		return biz().getArchiveStatus(proId);
	}

	@Override
	protected String getPvpUserList() {
		return biz().getPvpUserList();
	}

	@Override
	protected String getPvpUserData(String rival_id) {
		return biz().getPvpUserData(rival_id);
	}

	@Override
	protected String addPvpScore(String is_win, String rival_score, String max_count, String my_score) {
		return biz().addPvpScore(is_win, rival_score, max_count, my_score);
	}

	@Override
	protected String getPvpRank(String rank_type) {
		return biz().getPvpRank(rank_type);
	}

	@Override
	protected String save3V3Archive(String data) {
		return biz().save3V3Archive(data);
	}

	@Override
	protected String get3V3RandomByRange() {
		return biz().get3V3RandomByRange();
	}

	@Override
	protected String save3V3Score(String is_win, String max_count) {
		return biz().save3V3Score(is_win, max_count);
	}

	@Override
	protected String get3V3Top10() {
		return biz().get3V3Top10();
	}

	@Override
	protected String get3V3Rank(int type) {
		return biz().get3V3Rank(type);
	}

	@Override
	protected String getPVPWarRewardList(String id) {
		return biz().net.getPVPWarRewardList(id);
	}

	@Override
	protected String setAllRanks(String id, String ids) {
		return biz().setAllRanks(id, ids);
	}

	@Override
	protected String getAllRanks(String type) {
		return biz().getAllRanks(type);
	}

	@Override
	protected JSONObject getUserMailList() {
		return MailBiz.getInstance().getMailList(getToken());
	}

	@Override
	protected String delMailList(String ids) {
		return MailBiz.getInstance().delMails(ids);
	}

	@Override
	protected String getArenaList() {
		return biz().getArenaList();
	}

	@Override
	protected String getArenaRival() {
		return biz().getArenaRival();
	}

	@Override
	protected String submitArenaResult(String is_win, String my_srore, String rival_uid, String rival_score) {
		return biz().submitArenaResult(is_win, my_srore, rival_uid, rival_score);
	}

	@Override
	protected String getShareInfo() {
		return biz().getShareInfo();
	}

	@Override
	protected String submitShareInfo(String is_reach) {
		return biz().submitShareInfo(is_reach);
	}

	@Override
	protected String luckyWheelResult(String resultJson, String result) {
		return biz().luckyWheelResult(appId(), resultJson, result);
	}

	@Override
	protected String activityConfig(String act_type, String group) {
		return biz().activityConfig(appId(), act_type, group);
	}

	@Override
	public String getPkUserCount() {
		return biz().getPkUserCount(URLConfig.URL_PK_USER_COUNT);
	}

	@Override
	public String getModelConfig(String model) {
		return biz().getModelConfig(model, appId());
	}

	@Override
	protected String isSendShiWu(String thirdOrderNo, String trans_fail, String dataJSON, int is_red_point) {
		return biz().isSendShiWu(thirdOrderNo, trans_fail, dataJSON, is_red_point, appId());
	}

	@Override
	public String getScoreList(String wheel_type) {
		return biz().getScoreList(URLConfig.URL_SCORE_LIST, wheel_type);
	}

	@Override
	protected String addRewards(String type_name) {
		return biz().addRewards(appId(), type_name);
	}

	@Override
	protected String getCollectionData() {
		return biz().getCollectionData();
	}

	@Override
	public String rechargeGoods(String event_key, String goodsId) {
		return biz().rechargeGoods(URLConfig.URL_RECHARGE_GOODS, event_key, goodsId);
	}

	@Override
	public String getCommonData(String key) {
		return biz().getCommonData(key);
	}

	@Override
	public String commonMethod(String key, String params) {
		return biz().commonMethod(appId(), key, params);
	}

	@Override
	protected String getTotelPrice(String dateStart, String dateEnd) {
		return biz().getTotelPrice(URLConfig.URL_TOTAL_PRICE, dateStart, dateEnd);
	}
}
