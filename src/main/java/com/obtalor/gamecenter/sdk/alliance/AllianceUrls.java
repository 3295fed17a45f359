/*
 * Builds the full endpoint URLs for the alliance requests by joining a root from URLConfig, the
 * controller segment "ultalliance/" and a method name. For example, root R plus
 * "getAllianceMembers" gives R + "ultalliance/getAllianceMembers". Each public getter hands one
 * fixed method name to getPath, and the root is fetched again on every call rather than stored
 * here.
 */
package com.obtalor.gamecenter.sdk.alliance;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;

public class AllianceUrls {

	
	/**
	 * Its trailing slash separates it from the method name, but no slash is added between the root
	 * and this segment, so the root must supply one.
	 */
	private static String Controller="ultalliance/";
	
	private static String getControlPath() {
		return URLConfig.getAlianceRoot() + Controller;
	}
	
	/**
	 * Plain concatenation with no encoding or separator check, so callers pass fixed literal
	 * method names without leading slashes.
	 */
	private static String getPath(String method) {
		return getControlPath() + method;
	}
	
	public static String getCreateAllianceUrl() {
		return getPath("createAlliance");
	}
	
	public static String getQueryAllianceInfoUrl() {
		return getPath("getAllianceInfo");
	}
	
	public static String getAllianceMembersUrl() {
		return getPath("getAllianceMembers");
	}
	
	public static String getIntentJoinAllianceUrl() {
		return getPath("applyJoinAlliance");
	}
	
	/**
	 * The plural getter maps to getApplyInfo, while the singular getIntentJoinAllianceUrl maps to
	 * applyJoinAlliance; the two names differ by one letter.
	 */
	public static String getIntentsJoinAllianceUrl() {
		return getPath("getApplyInfo");
	}
	
	public static String getAccessJoinAllianceUrl() {
		return getPath("joinAlliance");
	}
	
	public static String getRefuseJoinAllianceUrl() {
		return getPath("refuseJoinAlliance");
	}
	
	public static String getLeaveAllianceUrl() {
		return getPath("leaveAlliance");
	}
	
	public static String getUpgradeAllianceUrl() {
		return getPath("upgradeAlliance");
	}
	
	public static String getUpdateAllianceInfoUrl() {
		return getPath("updateAllianceInfo");
	}
	
	public static String getModifyAllianceInfoUrl() {
		return getPath("modifyAllianceInfo");
	}
	
	public static String getUploadEnterGameUrlStatusUrl() {
		return getPath("enterGame");
	}
	
	public static String getUploadExitGameStatusUrl() {
		return getPath("exitGame");
	}
	
	public static String getAllianceDynamiInfoUrl() {
		return getPath("dynamicInfo");
	}
	
	public static String getChangeAlliancePositionUrl() {
		return getPath("changePosition");
	}
	
	public static String getIntentPresidentUrl() {
		return getPath("applyPresident");
	}
	
	public static String getIntentPresidentInfoUrl() {
		return getPath("getApplyPresident");
	}
	
	public static String getQueryUserAllianceIdUrl() {
		return getPath("getAllianceId");
	}
	
	public static String getQueryAllianceRedPackInfoUrl() {
		return getPath("getAllianceRedPack");
	}
	
	public static String getUploadOpenAllianceRedPackUrl() {
		return getPath("openAllianceRedPack");
	}
	
	public static String getQueryRoleInfoUrl() {
		return getPath("getRoleInfo");
	}
	
	public static String getAllianceOnlineInfoUrl() {
		return getPath("getAllianceOnlineInfo");
	}
	
	public static String getLikeSomeoneEventUrl() {
		return getPath("likeNum");
	}
	
	public static String getAddAllianceSystemMessageUrl() {
		return getPath("addSystemInfo");
	}
	
	public static String getAllianceSystemMessagesUrl() {
		return getPath("getSystemInfo");
	}
	
	/**
	 * Unlike its neighbours, this getter's name does not end in Url, but it returns a URL built
	 * the same way.
	 */
	public static String getQueryChatServerId() {
		return getPath("getChatServer");
	}
	
}
