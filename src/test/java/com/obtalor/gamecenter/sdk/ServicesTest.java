/*
 * Tests SdkAPI's server calls: each one sends a request to its path and passes the answer to the
 * game. The answer arrives either as "SDKLINK <callback> <answer>" or as "UnitySendMessage
 * <object> <method> <answer>". StubServer's default answer carries status 1 and the request path,
 * so each check shows which path a call reached. Overrides set with StubServer.answer cover
 * non-JSON, refused and empty answers, and each is reset to null in a finally block. Every test
 * logs in first.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

/** The game's requests reach the game server and its answers reach the game. */
public class ServicesTest extends GameTestBase {

	/**
	 * One SdkAPI from getInf, held per test instance.
	 */
	private final SdkAPI sdk = SdkAPI.getInf();

	@Before
	public void login() {
		// Runs before every test, so requests carry a logged-in user.
		AccountUtils.fastLogin();
	}

	/** Each call sends the server's answer for its path to the game's callback. */
	@Test
	public void eachRequestAnswersItsCallback() throws Exception {
		// A LinkedHashMap keeps insertion order, so the i-th entry pairs with callback cb<i>. With
		// a HashMap the paths and callbacks would not line up.
		Map<String, Runnable> calls = new LinkedHashMap<String, Runnable>();
		calls.put("ultandroid/setArchive", () -> sdk.gameArchiveT("save", "cb1"));
		calls.put("ultandroid/getArchive", () -> sdk.getgameArchiveT("t", "cb2"));
		calls.put("ultandroid/resetUserArchives", () -> sdk.resetgameArchiveT("cb3"));
		calls.put("ultandroid/uploadArchiveFile", () -> sdk.uploadGameArchiveFileT("f", 1, "cb4"));
		calls.put("ultandroid/notifyArchiveFile", () -> sdk.notifyGameArchiveFileT("k", "cb5"));
		calls.put("ultandroid/getArchiveStatus", () -> sdk.getArchiveStatusT(2, "cb6"));
		calls.put("ultandroid/pvp1GetNearScoreList", () -> sdk.getPvpUserListT("cb7"));
		calls.put("ultandroid/pvp1GetRival", () -> sdk.getPvpUserDataT("r", "cb8"));
		calls.put("ultandroid/pvp1AddScore", () -> sdk.addPvpScoreT("1", "2", "3", "4", "cb9"));
		calls.put("ultandroid/pvp1GetScoreRankList", () -> sdk.getPvpRankT("10", "cb10"));
		calls.put("Newgame/game3v3Archive", () -> sdk.save3V3ArchiveT("a", "cb11"));
		calls.put("ultandroid/pvp3GetRandomRival", () -> sdk.get3V3RandomByRangeT("cb12"));
		calls.put("ultandroid/pvp3AddWins", () -> sdk.save3V3ScoreT("1", "5", "cb13"));
		calls.put("ultandroid/pvp3LastGetTop10", () -> sdk.get3V3Top10T("cb14"));
		calls.put("ultandroid/pvp3GetWinsRank", () -> sdk.get3V3RankT(3, "cb15"));
		calls.put("ultandroid/pvpGetWarRewardList", () -> sdk.getPVPWarRewardListT("1", "cb16"));
		calls.put("ultandroid/setAllRanks", () -> sdk.setAllRanksT("1", "{}", "cb17"));
		calls.put("ultandroid/getAllRanks", () -> sdk.getAllRanksT("1", "cb18"));
		calls.put("ultandroid/addRankDataNew", () -> sdk.addRankDataNewT("{}", "cb19"));
		calls.put("ultandroid/getAddRank", () -> sdk.getAddRankT("c", "cb20"));
		calls.put("ultandroid/getPuzzlePieces", () -> sdk.getPuzzlePiecesT("cb21"));
		calls.put("ultandroid/getScoreList", () -> sdk.getScoreListT("w", "cb22"));
		calls.put("ultandroid/getZhengBaiSai", () -> sdk.getZhengBaiSaiT("d", "cb23"));
		calls.put("ultandroid/addScore", () -> sdk.addScoreT("lv", "9", "cb24"));
		calls.put("user/delMail", () -> sdk.delMailT("1", "cb25"));
		calls.put("user/heartbeat", () -> sdk.checkHeartT("cb26"));
		calls.put("ultandroid/isSendShiWu", () -> sdk.isSendShiWuT("o", "0", "{}", 0, "cb27"));
		calls.put("ultandroid/addRewards", () -> sdk.addRewardsT("t", "cb28"));
		calls.put("ultandroid/getCollectionData", () -> sdk.getCollectionDataT("cb29"));
		calls.put("ultandroid/rechargeGoods", () -> sdk.rechargeGoodsT("e", "g", "cb30"));
		calls.put("ultandroid/getModelConfig", () -> sdk.getModelConfigT("m", "cb31"));
		calls.put("ultandroid/getTotalPrice", () -> sdk.getTotelPriceT("a", "b", "cb32"));
		calls.put("ultandroid/getRate", () -> sdk.getRateT("{}", "cb33"));
		calls.put("ultandroid/addRechargeLog", () -> sdk.addRechargeLogT("6", "cb34"));
		calls.put("ultandroid/getMonthList", () -> sdk.getMonthpaycodeT("cb35"));
		calls.put("ultandroid/pkBaomin", () -> sdk.pkBaominT("d", "cb36"));
		calls.put("ultandroid/addPkScore", () -> sdk.addPkScoreT("5", "cb37"));
		calls.put("ultandroid/getPkUserCount", () -> sdk.getPkUserCountT("cb38"));
		calls.put("ultandroid/getCDKey", () -> sdk.getCDKeyT("code", "cb39"));
		calls.put("ultandroid/shareApp", () -> sdk.shareAppT("s", "cb40"));
		calls.put("ultandroid/getJingJiConfig", () -> sdk.getJingJiConfigT("cb41"));
		calls.put("ultandroid/addJingJiScore", () -> sdk.addJingJiScoreT("3", "cb42"));
		calls.put("ultandroid/getJingJiRank", () -> sdk.getJingJiRankT("10", "cb43"));
		calls.put("ultandroid/getJingJiReward", () -> sdk.getJingJiRewardT("cb44"));
		calls.put("ultandroid/getLogInit", () -> sdk.getLogInitT("cb45"));
		calls.put("ultandroid/checkInvalidContent", () -> sdk.checkInvalidContent("x", "cb46"));
		calls.put("ultandroid/activityConfig", () -> sdk.activityConfig("a", "g", "cb47"));
		int i = 0;
		for (Map.Entry<String, Runnable> call : calls.entrySet()) {
			call.getValue().run();
			i++;
			// Each call is awaited before the next one. For the third entry this waits for:
			// SDKLINK cb3 {"status":1,"path":"ultandroid/resetUserArchives".
			waitUnity("SDKLINK cb" + i + " {\"status\":1,\"path\":\"" + call.getKey() + "\"");
		}
	}

	@Test
	public void dynamicObjectsAndThreeArgumentSendsKeepTheirTargets() throws Exception {
		// These calls take a target object, and the answer goes to its OnResult method. The month
		// calls take both the object and the method, as in "Month m1".
		sdk.getArenaList("Arena");
		waitUnity("UnitySendMessage Arena OnResult {\"status\":1,\"path\":\"ultandroid/getArenaList\"");
		sdk.getArenarRival("Rival");
		waitUnity("UnitySendMessage Rival OnResult {\"status\":1,\"path\":\"ultandroid/getArenaRival\"");
		sdk.submitArenaResult("1", "2", "3", "4", "Submit");
		waitUnity("UnitySendMessage Submit OnResult {\"status\":1,\"path\":\"ultandroid/submitArenaResult\"");
		sdk.getShareInfo("Share");
		waitUnity("UnitySendMessage Share OnResult {\"status\":1,\"path\":\"ultandroid/getShareInfo\"");
		sdk.submitShareInfo("1", "Reach");
		waitUnity("UnitySendMessage Reach OnResult {\"status\":1,\"path\":\"ultandroid/submitShareInfo\"");
		sdk.updateMonthStatusT("Month", "m1");
		waitUnity("UnitySendMessage Month m1 {\"status\":1,\"path\":\"ultandroid/updateMonthChargeEvent\"");
		sdk.updateCUMonthChargeEventT("Month", "m2");
		waitUnity("UnitySendMessage Month m2 {\"status\":1,\"path\":\"ultandroid/updateCUMonthChargeEvent\"");
		sdk.sendMonthChargeEventT("Month", "m3", 6);
		waitUnity("UnitySendMessage Month m3 {\"status\":1,\"path\":\"ultandroid/sendMonthChargeEvent\"");
		sdk.getGameResourceVersionT("k", "d", "Res");
		waitUnity("UnitySendMessage Res OnResult {\"status\":1,\"path\":\"ultandroid/getGameResourceVersion\"");
		// getGameParam and getChenJiu answer fixed callbacks, while getGameInfo returns its answer
		// as JSON directly.
		sdk.getGameParam("{}");
		waitUnity("SDKLINK getGameParamData {\"status\":1,\"path\":\"ultandroid/getGameParam\"");
		assertEquals("ultandroid/getGameInfo", sdk.getGameInfo().optString("path"));
		sdk.getChenJiu();
		waitUnity("SDKLINK getAchievementRank {\"status\":1,\"path\":\"ultandroid/getAchievementRank\"");
	}

	@Test
	public void downloadAddsItsKeyAndNonJsonAnswersBecomeEmpty() throws Exception {
		// The download answer gets a key field holding the requested key. A non-JSON answer
		// reaches the game as an empty message.
		sdk.downloadGameArchiveFileT("s1", "Down");
		waitUnity("\"key\":\"s1\"");
		StubServer.answer("ultandroid/downloadArchiveFile", "not json");
		StubServer.answer("ultandroid/getMailList", "not json");
		try {
			sdk.downloadGameArchiveFileT("s2", "Down2");
			waitUnity("SDKLINK Down2 \n");
			sdk.getAllMailListT("Mails");
			waitUnity("SDKLINK Mails \n");
		} finally {
			StubServer.answer("ultandroid/downloadArchiveFile", null);
			StubServer.answer("ultandroid/getMailList", null);
		}
	}

	@Test
	public void commonMethodNamesItsAnswerAndGetCommonDataPassesItOn() throws Exception {
		// The answer arrives with the slash in its path escaped and a name field added, so it has
		// been rebuilt as JSON rather than passed through.
		sdk.commonMethodT("vip", "{}", "Common");
		waitUnity("SDKLINK Common {\"status\":1,\"path\":\"ultandroid\\/commonMethod\"");
		assertTrue(unity.toString().contains("\"name\":\"vip\"}"));
		// An empty answer becomes status 0 with empty data, and the name is still added.
		StubServer.answer("ultandroid/commonMethod", "");
		try {
			sdk.commonMethodT("gift", "{}", "Common2");
			waitUnity("SDKLINK Common2 {\"status\":0,\"data\":\"\",\"name\":\"gift\"}");
		} finally {
			StubServer.answer("ultandroid/commonMethod", null);
		}
		// getCommonData passes the answer on unchanged.
		sdk.getCommonDataT("k", "Data");
		waitUnity("SDKLINK Data {\"status\":1,\"path\":\"ultandroid/getCommonData\"");
	}

	@Test
	public void luckyWheelRefreshesMailsOnlyOutsideTheGame() throws Exception {
		StubServer.answer("ultandroid/getMailList", "{\"status\":1,\"data\":[{\"id\":\"m1\",\"title\":\"t\"}]}");
		StubServer.answer("ultandroid/luckyWheelResult", "{\"status\":1,\"data\":{\"isInGame\":0}}");
		try {
			// With isInGame 0 the answer goes to the game and the mail list is refreshed, giving
			// one unread mail.
			sdk.luckyWheelResult("{}", "1", "Wheel");
			waitUnity("SDKLINK Wheel {\"status\":1,\"data\":{\"isInGame\":0}}");
			waitUntil(() -> SDKInterface.getNeverReadMailNum() == 1);
			// A non-JSON answer sends nothing; the 300 ms sleep gives a late message time to show
			// up before the check.
			StubServer.answer("ultandroid/luckyWheelResult", "not json");
			sdk.luckyWheelResult("{}", "1", "Wheel2");
			Thread.sleep(300);
			assertFalse(unity.toString().contains("Wheel2"));
		} finally {
			StubServer.answer("ultandroid/getMailList", null);
			StubServer.answer("ultandroid/luckyWheelResult", null);
		}
	}

	@Test
	public void nicknameChangesLocallyOnlyWhenTheServerTakesIt() throws Exception {
		// The local nickname changes only on status 1. A status 0 from updateUserT leaves
		// "newname" in place.
		sdk.updateNickNameT("newname", "Nick");
		waitUnity("SDKLINK Nick {\"status\":1,\"path\":\"ultandroid/updateUserInfo\"");
		assertEquals("newname", AccountUtils.getNickname());
		StubServer.answer("ultandroid/updateUserInfo", "{\"status\":0}");
		try {
			sdk.updateUserT("other", "desc", "Nick2");
			waitUnity("SDKLINK Nick2 {\"status\":0}");
		} finally {
			StubServer.answer("ultandroid/updateUserInfo", null);
		}
		assertEquals("newname", AccountUtils.getNickname());
	}

	@Test
	public void refusedRankRecordsAreKeptAndUploadedLater() throws Exception {
		// A refused record is kept in Global.rankData. uploadRankDataT later sends the kept list
		// as a JSON string under data to addRankDataNew.
		StubServer.answer("ultandroid/addRankData", "{\"status\":0}");
		try {
			sdk.addRankDataT("{\"score\":5}", "Rank");
			waitUnity("SDKLINK Rank {\"status\":0}");
		} finally {
			StubServer.answer("ultandroid/addRankData", null);
		}
		assertEquals("[{\"score\":5}]", Global.rankData.toJson(Global.rankData));
		sdk.uploadRankDataT("Upload");
		waitUnity("\"path\":\"ultandroid/addRankDataNew\",\"data\":{\"data\":\"[{\\\"score\\\":5}]\"");
	}

	@Test
	public void heartbeatFetchesMissingParams() throws Exception {
		// After the heartbeat answers, isgetAllParam eventually turns true.
		sdk.checkHeartT("Heart");
		waitUnity("SDKLINK Heart");
		waitUntil(() -> SDKInterface.isgetAllParam);
	}
}
