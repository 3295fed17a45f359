/*
 * Wraps the alliance server calls for the game client. Each public method packs its arguments into
 * a JSONObject, posts it with HttpClientUtil.postJSON to an endpoint URL and returns the response
 * body as a String. Endpoint URLs come from protected one-line getters, most of which delegate to
 * AllianceUrls. The JSON key for the alliance id comes from getAllianceParamName, so a subclass
 * can redirect endpoints or rename that key by overriding these hooks. The class has no fields, so
 * calls can come in any order. Every public request method catches any exception, logs it with
 * Log.printStackTrace and returns "" instead of throwing, so callers must treat an empty string as
 * a possible failure.
 */
package com.obtalor.gamecenter.sdk.alliance;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllianceNet {

	/**
	 * Endpoint for createAlliance; like the other protected URL getters it is called on each
	 * request, so an override takes effect for the next call.
	 */
	protected String getCreateUrl() {
		return AllianceUrls.getCreateAllianceUrl();
	}
	
	/**
	 * Key under which most requests here send the alliance id; fetchRankByType writes its own
	 * fixed key instead, so overriding this does not change that request.
	 */
	protected String getAllianceParamName() {
		return "allianceId";
	}
	
	/**
	 * Posts the name, icon and fighting value as one object, for example
	 * {"name":"Wolves","icon":"i1","fighting":1200}, with fighting sent as a JSON number.
	 */
	public String createAlliance(String allianceName, String icon, int fighting) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("name", allianceName);
			ob.put("icon", icon);
			ob.put("fighting", fighting);
			return HttpClientUtil.postJSON(getCreateUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	/**
	 * Sends only type "all" through queryAlliance, which posts to the same info endpoint as the
	 * name and id lookups.
	 */
	public String getAllAlliance() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "all");
		return queryAlliance(params);
	}
	
	/**
	 * The "type" value tells the endpoint which lookup to run; here type "name" is paired with the
	 * "name" key.
	 */
	public String queryAllianceByName(String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "name");
		params.put("name", name);
		return queryAlliance(params);
	}
	
	/**
	 * The id becomes a string because queryAlliance takes a String-to-String map, so id 7 goes out
	 * as "7" rather than the number 7 that requests such as getAllianceUsers send.
	 */
	public String queryAllianceById(int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "id");
		params.put(getAllianceParamName(), id + "");
		return queryAlliance(params);
	}
	
	protected String getQueryAllianceUrl() {
		return AllianceUrls.getQueryAllianceInfoUrl();
	}
	
	/**
	 * Copies each map entry into the JSON body; a null or empty map gives an empty object {}
	 * rather than an exception, and every value is a string since the map type allows nothing
	 * else.
	 */
	public String queryAlliance(Map<String, String> params) {
		JSONObject ob = new JSONObject();
		try {
			if(params != null){
				for(String key : params.keySet()){
					ob.put(key, params.get(key));
				}
			}
			return HttpClientUtil.postJSON(getQueryAllianceUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	
	protected String getQueryAllianceUsersUrl() {
		return AllianceUrls.getAllianceMembersUrl();
	}
	
	/**
	 * The body holds just the alliance id, as a JSON number, under the key from
	 * getAllianceParamName.
	 */
	public String getAllianceUsers(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getQueryAllianceUsersUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getIntentJoinUrl() {
		return AllianceUrls.getIntentJoinAllianceUrl();
	}
	
	/**
	 * The join request carries the applicant's level and fighting value along with the target
	 * alliance id, all as JSON numbers.
	 */
	public String intentJoinAlliance(int allianceId, int level, int fighting) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("level", level);
			ob.put("fighting", fighting);
			return HttpClientUtil.postJSON(getIntentJoinUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getQueryJoinListUrl() {
		return AllianceUrls.getIntentsJoinAllianceUrl();
	}
	
	/**
	 * Reads the join requests for an alliance; accessJoinAlliance and refuseJoinAlliance identify
	 * an applicant by the join_uid key.
	 */
	public String getIntentJoinAllianceDatas(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getQueryJoinListUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	
	protected String getAccessJoinUrl() {
		return AllianceUrls.getAccessJoinAllianceUrl();
	}
	
	/**
	 * The offsetNum argument is sent under the key "fighting", and the applicant is named by
	 * join_uid.
	 */
	public String accessJoinAlliance(int allianceId, String userId, int offsetNum) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("join_uid", userId);
			ob.put("fighting", offsetNum);
			return HttpClientUtil.postJSON(getAccessJoinUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getRefuseJoinUrl() {
		return AllianceUrls.getRefuseJoinAllianceUrl();
	}
	
	/**
	 * Sends the same alliance id and join_uid pair as accessJoinAlliance, but to the refuse
	 * endpoint and without a fighting value.
	 */
	public String refuseJoinAlliance(int allianceId, String userId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("join_uid", userId);
			return HttpClientUtil.postJSON(getRefuseJoinUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getLeaveUrl() {
		return AllianceUrls.getLeaveAllianceUrl();
	}
	
	/**
	 * target_id names the member concerned and is sent as given, as a string.
	 */
	public String leaveAlliance(int allianceId, String targetId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("target_id", targetId);
			return HttpClientUtil.postJSON(getLeaveUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getUpgaradeUrl() {
		return AllianceUrls.getUpgradeAllianceUrl();
	}
	
	/**
	 * changeLevel is sent under "level" as a JSON number.
	 */
	public String upgradeAlliance(int allianceId, int changeLevel) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("level", changeLevel);
			return HttpClientUtil.postJSON(getUpgaradeUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getUpdateInfoUrl() {
		return AllianceUrls.getUpdateAllianceInfoUrl();
	}
	
	/**
	 * Sends a numeric value under "num" with a caller-chosen "type"; modifyAllianceInfo is the
	 * string-valued counterpart, using "data" and its own endpoint.
	 */
	public String updateAllianceInfo(int allianceId, String type, int value) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("type", type);
			ob.put("num", value);
			return HttpClientUtil.postJSON(getUpdateInfoUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getModifyUrl() {
		return AllianceUrls.getModifyAllianceInfoUrl();
	}
	
	public String modifyAllianceInfo(int allianceId, String type, String value) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("type", type);
			ob.put("data", value);
			return HttpClientUtil.postJSON(getModifyUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getEnterGameUrl() {
		return AllianceUrls.getUploadEnterGameUrlStatusUrl();
	}
	
	/**
	 * This and uploadExitGameStaus send only the alliance id and differ only in endpoint.
	 */
	public String uploadEnterGameStatus(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getEnterGameUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getExitGameUrl() {
		return AllianceUrls.getUploadExitGameStatusUrl();
	}
	
	public String uploadExitGameStaus(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getExitGameUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getAllianceDynamicInfoUrl() {
		return AllianceUrls.getAllianceDynamiInfoUrl();
	}
	
	public String getAllianceDynamicInfo(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getAllianceDynamicInfoUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getChangePositionUrl() {
		return AllianceUrls.getChangeAlliancePositionUrl();
	}
	
	/**
	 * type is converted to a string, so position type 2 is sent as "2", while the alliance id
	 * stays a JSON number.
	 */
	public String changeAlliancePosition(int allianceId, int type, String targetId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("type", type + "");
			ob.put("target_id", targetId);
			return HttpClientUtil.postJSON(getChangePositionUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getIntentPresidentUrl() {
		return AllianceUrls.getIntentPresidentUrl();
	}
	
	public String intentAlliancePresident(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getIntentPresidentUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	
	protected String getIntentPresidentListUrl() {
		return AllianceUrls.getIntentPresidentInfoUrl();
	}
	
	public String getIntentAlliancePresidentInfo(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getIntentPresidentListUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getQueryUserAllianceUrl() {
		return AllianceUrls.getQueryUserAllianceIdUrl();
	}
	
	/**
	 * The body is an empty JSON object {}, and no user field is added here.
	 */
	public String queryUserAllianceId() {
		JSONObject ob = new JSONObject();
		try {
			return HttpClientUtil.postJSON(getQueryUserAllianceUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	
	protected String getQueryRedPackInfoUrl() {
		return AllianceUrls.getQueryAllianceRedPackInfoUrl();
	}
	
	public String queryAllianceRedPackInfo(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getQueryRedPackInfoUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getOpenRedPackUrl() {
		return AllianceUrls.getUploadOpenAllianceRedPackUrl();
	}
	
	/**
	 * time is passed through as a string, not parsed or checked here.
	 */
	public String uploadOpenAllianceRedPack(int allianceId, String targetId, String time) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("target_id", targetId);
			ob.put("time", time);
			return HttpClientUtil.postJSON(getOpenRedPackUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getQueryRoleInfoUrl() {
		return AllianceUrls.getQueryRoleInfoUrl();
	}
	
	/**
	 * Unlike most requests, no alliance id is sent, only target_id.
	 */
	public String queryRoleInfo(String targetId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("target_id", targetId);
			return HttpClientUtil.postJSON(getQueryRoleInfoUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getOnlineInfoUrl() {
		return AllianceUrls.getAllianceOnlineInfoUrl();
	}
	
	public String getAllianceOnlineInfo(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getOnlineInfoUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getLikeEventUrl() {
		return AllianceUrls.getLikeSomeoneEventUrl();
	}
	
	public String uploadLikeSomeoneEvent(String targetId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("target_id", targetId);
			return HttpClientUtil.postJSON(getLikeEventUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getUploadSystemMessageUrl() {
		return AllianceUrls.getAddAllianceSystemMessageUrl();
	}
	
	/**
	 * Both overloads post to the system-message endpoint with different keys: this one sends
	 * msg_type and msg_params, the next one a single message string.
	 */
	public String addAllianceSystemMessage(int allianceId,String msgType, String msgParams) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			ob.put("msg_type", msgType);
			ob.put("msg_params", msgParams);
			return HttpClientUtil.postJSON(getUploadSystemMessageUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	public String addAllianceSystemMessage(int allianceid,String message){
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceid);
			ob.put("message", message);
			return HttpClientUtil.postJSON(getUploadSystemMessageUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getRevSystemMessageUrl() {
		return AllianceUrls.getAllianceSystemMessagesUrl();
	}
	
	public String getAllianceSystemMessages(int allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getRevSystemMessageUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getChatServerUrl() {
		return AllianceUrls.getQueryChatServerId();
	}
	
	/**
	 * Passes null as the body instead of the empty JSONObject that queryUserAllianceId sends.
	 */
	public String queryChatServerId() {
		try {
			return HttpClientUtil.postJSON(getChatServerUrl(), null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getBlessPublishUrl() {
		return "";
	}
	
	public String blessPublish(String content) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("bless_content", content);
			return HttpClientUtil.postJSON(getBlessPublishUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getBlessPrayUrl() {
		return "";
	}
	
	public String blessPray(String blessId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("bless_id", blessId);
			return HttpClientUtil.postJSON(getBlessPrayUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getBlessListUrl() {
		return "";
	}
	
	public String blessList() {
		try {
			return HttpClientUtil.postJSON(getBlessListUrl(), null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getBlessBeenWsUrl() {
		return "";
	}
	
	public String blessBeenWs() {
		try {
			return HttpClientUtil.postJSON(getBlessBeenWsUrl(), null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getPlanetListUrl() {
		return "";
	}
	
	public String getPlanetList() {
		try {
			return HttpClientUtil.postJSON(getPlanetListUrl(), null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getPlanetWarRankUrl() {
		return "";
	}
	
	/**
	 * Both ids are strings here, so the alliance id goes out as a JSON string under
	 * getAllianceParamName's key, unlike the int ids of the other requests.
	 */
	public String getPlanetWarRank(String allianceId, String planetId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("planet_id", planetId);
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getPlanetWarRankUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String getPlanetWarRivalInfoUrl() {
		return "";
	}
	
	public String getPlanetWarRivalInfo(String allianceId, String planetId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("planet_id", planetId);
			ob.put(getAllianceParamName(), allianceId);
			return HttpClientUtil.postJSON(getPlanetWarRivalInfoUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String setPlanetWarResultUrl() {
		return "";
	}
	
	/**
	 * count is sent as "max_count" and isAttack as "is_win", both as strings.
	 */
	public String setPlanetWarResult(String planetId, String count, String isAttack) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("planet_id", planetId);
			ob.put("max_count", count);
			ob.put("is_win", isAttack);
			return HttpClientUtil.postJSON(setPlanetWarResultUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
	
	protected String setfetchRankByTypeUrl() {
		return "";
	}
	
	/**
	 * The alliance id is written under the fixed key "alliance_id", not through
	 * getAllianceParamName.
	 */
	public String fetchRankByType(String type, String planetId, String allianceId) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("type", type);
			ob.put("planet_id", planetId);
			ob.put("alliance_id", allianceId);
			return HttpClientUtil.postJSON(setfetchRankByTypeUrl(), ob);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}
}
