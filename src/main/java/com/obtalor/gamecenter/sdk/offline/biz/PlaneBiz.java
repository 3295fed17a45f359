/*
 * Gives the rest of the SDK one shared entry point for server calls: almost every method hands its
 * arguments unchanged to a single PlanNet object and returns its reply as is. A few methods add
 * the SdkAPI token or catch exceptions and return a fallback value instead. getLoginType compares
 * the app id, version code and channel id saved in a private SharedPreferences file with the
 * current ones, sorts the launch into one of four login types, and saves the current values when
 * they differ. SdkAPI must already hold a context and app id before getLoginType is called.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

public class PlaneBiz {

	/**
	 * Public, so outside code can replace or null it; every method reaches it through getNet,
	 * which creates a new PlanNet when the field is null.
	 */
	public PlanNet net = null;
	
	/**
	 * Codes returned by getLoginType; callers compare against these numbers, so changing a value
	 * changes what callers see.
	 */
	private static final int NORMAL_LOGIN_TYPE = 0;
	private static final int SAME_CHANNELID_UPDATE_TYPE = 1;
	private static final int DIFFERENT_CHANNELID_UPDATE_TYPE = 2;
	private static final int FIRST_LOGIN_TYPE = 3;
	
	/**
	 * Created when the class loads, so getInstance normally returns this one shared object and
	 * every caller shares one PlanNet.
	 */
	private static PlaneBiz _instance = new PlaneBiz();
	
	private PlaneBiz() {
		net = new PlanNet();
	}
	
	public static PlaneBiz getInstance() {
		if (_instance == null) {
			_instance = new PlaneBiz();
		}
		return _instance;
	}
	
	private PlanNet getNet() {
		if (net == null) net = new PlanNet();
		return net;
	}
	
	public String getLogInit() {
		return getNet().getLogInit();
	}
	
	public String getPacksList() {
		return getNet().getPacksList();
	}
	
	public String uploaduseList(String user,String resource) {
		return getNet().uploaduseList(user,resource);
	}


	
	public String uploadComplaintinfo(String resource) {
		return getNet().uploadComplaintinfo(resource);
	}

	
	
	public String getMonthList() {
		return getNet().getMonthList();
	}

	public String getCDKey(String url, String imei) {
		return getNet().getCDKey(url,imei);
	}

	public void getGameParam(String gameId, String iswifi) {
		getNet().getGameParam(gameId,iswifi);
	}
	
	public String getTotelPrice(String url,String pid,String moneyDesc) {
		return getNet().getTotelPrice(url,pid,moneyDesc);
	}
	
	
	public String getRate(String url,String money) {
		return getNet().getRate(url,money);
	}
	
	
	public String addRankData(String url,String resource) {
		return getNet().addRankData(url,resource);
	}
	public String addRankDataNew(String url,String resource) {
		return getNet().addRankDataNew(url,resource);
	}

	public String getAddRank(String url,String pkgs) {
		return getNet().getAddRank(url,pkgs);
	}
	public String getPuzzlePieces(String url) {
		return getNet().getPuzzlePieces(url);
	}
	
	
	public String addRechargeLog(String url,String money) {
		return getNet().addRechargeLog(url,money);
	}
	public String shareApp(String imei) {
		return getNet().shareApp(imei);
	}
	
	
	public String rechargeGoods(String url,String orderId,String success) {
		return getNet().rechargeGoods(url,orderId,success);
	}
	
	public String getScoreList(String url,String gameId) {
		return getNet().getScoreList(url,gameId);
	}

	public String getPkUserCount(String url) {
		return getNet().getPkUserCount(url);
	}

	public String pkBaomin(String url,String gameId) {
		return getNet().pkBaomin(url,gameId);
	}

	public String addPkScore(String url,String score) {
		return getNet().addPkScore(url,score);
	}
	
	
	public String getModelConfig(String resourceId,String recordType) {
		return getNet().getModelConfig(resourceId,recordType);
	}
	
	
	/**
	 * Returns null when PlanNet throws, so callers must check for null before reading fields.
	 */
	public JSONObject getGameInfo(String iswifi,String gameId) {
		JSONObject obj = null;
		try {
			obj = getNet().getGameInfo(iswifi,gameId);
		} catch(Exception e) {
			obj = null;
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * The token is read from SdkAPI at each call; any exception is swallowed, so a failed report
	 * gives no sign to the caller.
	 */
	public void addChenJiu(int num) {
		try {
			getNet().addChenJiu(SdkAPI.getToken(), num);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the empty string when the request throws; otherwise it returns whatever PlanNet
	 * returned.
	 */
	public String getChenJiu() {
		String result = "";
		try {
			result = getNet().getChenJiu(SdkAPI.getToken());
		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * Example: saved appId 5, version 10, channel "a"; current appId 5, version 11, channel "a"
	 * gives SAME_CHANNELID_UPDATE_TYPE (1) and saves version 11, so the next call with the same
	 * build returns NORMAL_LOGIN_TYPE (0).
	 */
	public int getLoginType() {
		SharedPreferences pref = null;
		int type = FIRST_LOGIN_TYPE;
		try {
			pref = SdkAPI.getContext().getSharedPreferences(Constants.LOGIN_TYPE_FILE, Context.MODE_PRIVATE);
			// The defaults 0 and "" mean nothing has been saved yet; the check below treats them
			// as a first login.
			int oldAppId = pref.getInt(Constants.LOGIN_APPID_KEY, 0);
			int oldVersionCode = pref.getInt(Constants.LOGIN_VERSIONCODE_KEY, 0);
			String oldChannelId = pref.getString(Constants.LOGIN_CHANNELID_KEY, "");
			
			// getPackageInfo can throw NameNotFoundException, and SdkAPI.getContext() without a
			// context fails too; both cases go to the outer catch.
			int versionCode = SdkAPI.getContext().getPackageManager().getPackageInfo(SdkAPI.getContext().getPackageName(), 0).versionCode;
			String channelId = Utils.getChannelId(SdkAPI.getContext());
			int appId = SdkAPI.getAppId();
			
			// A missing saved value or a different app id counts as a first login, whatever the
			// channel or version.
			if (oldAppId == 0 || "".equals(oldChannelId) || oldVersionCode == 0 || oldAppId != appId) {
				type = FIRST_LOGIN_TYPE;
			} else {
				// The channel is checked before the version, so a channel change is
				// DIFFERENT_CHANNELID_UPDATE_TYPE (2) even when the version code is unchanged.
				if (channelId.equals(oldChannelId)) {
					if (versionCode == oldVersionCode) {
						type = NORMAL_LOGIN_TYPE;
					} else {
						type = SAME_CHANNELID_UPDATE_TYPE;
					}
				} else {
					type = DIFFERENT_CHANNELID_UPDATE_TYPE;
				}
			}
			
			// Writing is skipped for a normal login because the saved values already match the
			// current ones.
			if (type != NORMAL_LOGIN_TYPE) {
				// a failed write keeps the detected login type
				try {
					writeSharedPreferences(pref, appId, versionCode, channelId);
				} catch (Exception writeError) {
					writeError.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any failure while reading the context, preferences or package info reports a normal
			// login, so an error never triggers first-login or update handling.
			type = NORMAL_LOGIN_TYPE;
			e.printStackTrace();
		}
		return type;
	}
	
	/**
	 * All three keys go into one editor, and commit writes them synchronously, so the next
	 * getLoginType reads a matching set.
	 */
	private void writeSharedPreferences(SharedPreferences pre, int appId, int versionCode, String channelId) {
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt(Constants.LOGIN_APPID_KEY, appId);
		editor.putInt(Constants.LOGIN_VERSIONCODE_KEY, versionCode);
		editor.putString(Constants.LOGIN_CHANNELID_KEY, channelId);
		editor.commit();
	}
	
	public String isSendShiWu(String gameId,String shiwuType,String shiwuLid,int shiwuId,String resourceId) {
		return getNet().isSendShiWu(gameId,shiwuType,shiwuLid,shiwuId,resourceId);
	}	
	
	public String activityConfig(String gameId,String activityType,String action) {
		return getNet().activityConfig(gameId,activityType,action);
	}	
	
	public String luckyWheelResult(String gameId,String activityType,String lid) {
		return getNet().luckyWheelResult(gameId,activityType,lid);
	}
	
	public String getJingJiConfig(String gameId) {
		return getNet().getJingJiConfig(gameId);
	}
	
	public String addJingJiScore(String gameId,String tokens) {
		return getNet().addJingJiScore(gameId,tokens);
	}
	
	public String getJingJiRank(String gameId) {
		return getNet().getJingJiRank(gameId);
	}
	
	public String getJingJiReward(String sids) {
		return getNet().getJingJiReward(sids);
	}
	
	public String getCommonData(String gameId) {
		return getNet().getCommonData(gameId);
	}
	
	public String getCollectionData() {
		return getNet().getCollectionData();
	}
	
	public String addRewards(String gameId,String tokens) {
		return getNet().addRewards(gameId,tokens);
	}
	
	public String commonMethod(String gameId,String method,String params) {
		return getNet().commonMethod(gameId,method,params);
	}
	
	/**
	 * Unlike most forwarders here, returns a parsed JSONObject rather than a raw string.
	 */
	public JSONObject getMailList(String gid){
		return getNet().getMailList(gid);
	}
	public String gameArchive(String mes){
		return getNet().gameArchive(mes);
	}
	public String checkHeart(){
		return getNet().checkHeart();
	}	
	
	public String uploadGameArchiveFile(String key, int id){
		return getNet().uploadGameArchiveFile(key, id);
	}
	
	
	public String downloadGameArchiveFile(String unid){
		return getNet().downloadGameArchiveFile(unid);
	}
	
	public String notifyGameArchiveFile(String unid){
		return getNet().notifyGameArchiveFile(unid);
	}
	
	public String getArchiveStatus(int archiveType){
		return getNet().getArchiveStatus(archiveType);
	}
	
	public String getPvpUserList() {
		return getNet().getPvpUserList();
	}
	
	public String getPvpUserData(String tokenStr) {
		return getNet().getPvpUserData(tokenStr);
	}
	
	public String addPvpScore(String tokenStr, String ownScore,
			String ownerUid, String rank) {
		return getNet().addPvpScore(tokenStr, ownScore, ownerUid, rank);
	}
	
	public String getPvpRank(String tokenStr) {
		return getNet().getPvpRank(tokenStr);
	}

	public String save3V3Archive(String archiveStr) {
		return getNet().save3V3Archive(archiveStr);
	}

	public String get3V3RandomByRange() {
		return getNet().get3V3RandomByRange();
	}

	public String save3V3Score(String name, String score) {
		return getNet().save3V3Score(name, score);
	}

	public String get3V3Top10() {
		return getNet().get3V3Top10();
	}

	public String get3V3Rank(int score) {
		return getNet().get3V3Rank(score);
	}

	public String setAllRanks(String allRanks, String name) {
		return getNet().setAllRanks(allRanks, name);
	}

	public String getAllRanks(String name) {
		return getNet().getAllRanks(name);
	}

	/**
	 * Returns nothing, so the caller cannot tell whether the click log was sent.
	 */
	public void addGameClickLog(String button, int kind, int isRestore){
		getNet().addGameClickLog(button, kind, isRestore);
	}

	public String getZhengBaiSai(String gameId, String session) {
		return getNet().getZhengBaiSai(gameId, session);
	}

	public String addScore(String score, String gameId, String gameSessionName) {
		return getNet().addScore(score, gameId, gameSessionName);
	}
	
	public String getShareInfo(){
		return getNet().getShareInfo();
	}
	
	public String getArenaList(){
		return getNet().getArenaList();
	}
	
	public String getArenaRival() {
		return getNet().getArenaRival();
	}

	public String submitArenaResult(String id, String name, String pic, String score) {
		return getNet().submitArenaResult(id, name, pic, score);
	}
	
	public String submitShareInfo(String id){
		return getNet().submitShareInfo(id);
	}
	
	public String sendMonthChargeEvent(int money){
		return getNet().sendMonthChargeEvent(money);
	}
	
	public String updateMonthChargeEvent(){
		return getNet().updateMonthChargeEvent();
	}
	
	public String updateCUMonthChargeEvent(){
		return getNet().updateCUMonthChargeEvent();
	}
	
	public String getGameResourceVersion(String method,String params){
		return getNet().getGameResourceVersion(method, params);
	}
}
