package com.obtalor.gamecenter.sdk.offline.config;

/** The game server's addresses that SdkAPI hands to PlaneBiz, and the alliance root. */
public class URLConfig {

	public static final String ROOT = "http://netapi.service.example/";
	public static final String API = ROOT + "ultandroid/";

	public static final String URL_CDKEY = API + "getCDKey";
	public static final String URL_TOTAL_PRICE = API + "getTotalPrice";
	public static final String URL_RATE = API + "getRate";
	public static final String URL_ADD_RANK_DATA = API + "addRankData";
	public static final String URL_ADD_RANK_DATA_NEW = API + "addRankDataNew";
	public static final String URL_ADD_RANK = API + "getAddRank";
	public static final String URL_PUZZLE_PIECES = API + "getPuzzlePieces";
	public static final String URL_RECHARGE_LOG = API + "addRechargeLog";
	public static final String URL_RECHARGE_GOODS = API + "rechargeGoods";
	public static final String URL_SCORE_LIST = API + "getScoreList";
	public static final String URL_PK_USER_COUNT = API + "getPkUserCount";
	public static final String URL_PK_BAOMIN = API + "pkBaomin";
	public static final String URL_PK_SCORE = API + "addPkScore";
	public static final String URL_CHECK_VERSION = API + "checkVersion";

	/** The alliance (guild) server's root; its endpoints are ultalliance/<method>. */
	public static String getAlianceRoot() {
		return ROOT;
	}
}
