/*
 * Checks that each AllianceAPI method posts to its endpoint and answers the Unity object named in
 * the call. Each expected UnitySendMessage line carries the object name, OnResult and a status-1
 * body whose path is the endpoint under ultalliance/. Calls run in the order written, and each
 * waits for its own answer before the next one starts. Two assertions also check fields of the
 * echoed request data.
 */
package com.obtalor.gamecenter.sdk;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.AllianceAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Each alliance call posts to its endpoint and answers the game's object. */
public class AllianceTest extends GameTestBase {

	@Before
	public void freshAllianceNet() throws Exception {
		// Setting mAllianceNet to null before each test keeps a network object from an earlier
		// test, built under another app id, from being reused.
		setStatic(AllianceAPI.class, "mAllianceNet", null);
	}

	/**
	 * Each key reads "object path": the text before the first space names the Unity object and the
	 * rest the endpoint, so "A1 createAlliance" waits for UnitySendMessage A1 OnResult
	 * {"status":1,"path":"ultalliance/createAlliance".
	 */
	private void expect(Map<String, Runnable> calls) throws Exception {
		for (Map.Entry<String, Runnable> call : calls.entrySet()) {
			String obj = call.getKey().substring(0, call.getKey().indexOf(' '));
			String path = call.getKey().substring(call.getKey().indexOf(' ') + 1);
			call.getValue().run();
			waitUnity("UnitySendMessage " + obj + " OnResult {\"status\":1,\"path\":\"ultalliance/" + path + "\"");
		}
	}

	@Test
	public void eachCallReachesItsEndpoint() throws Exception {
		// LinkedHashMap keeps insertion order, so calls run and are awaited exactly as listed.
		Map<String, Runnable> calls = new LinkedHashMap<String, Runnable>();
		calls.put("A1 createAlliance", () -> AllianceAPI.createAlliance("n", "i", 5, "A1"));
		// Several query methods share the getAllianceInfo endpoint and are told apart only by
		// object name; even the malformed JSON "{bad" still reaches it.
		calls.put("A2 getAllianceInfo", () -> AllianceAPI.getAllAlliance("A2"));
		calls.put("A3 getAllianceInfo", () -> AllianceAPI.queryAllianceByName("n", "A3"));
		calls.put("A4 getAllianceInfo", () -> AllianceAPI.queryAllianceById(3, "A4"));
		calls.put("A5 getAllianceInfo", () -> AllianceAPI.queryAlliance("{\"level\":3,\"name\":\"a\"}", "A5"));
		calls.put("A6 getAllianceInfo", () -> AllianceAPI.queryAlliance("{bad", "A6"));
		calls.put("A7 getAllianceMembers", () -> AllianceAPI.getAllianceUsers(3, "A7"));
		calls.put("A8 applyJoinAlliance", () -> AllianceAPI.intentJoinAlliance(3, 1, 2, "A8"));
		calls.put("A9 getApplyInfo", () -> AllianceAPI.getIntentJoinAllianceDatas(3, "A9"));
		calls.put("B1 joinAlliance", () -> AllianceAPI.accessJoinAlliance(3, "u", 2, "B1"));
		calls.put("B2 refuseJoinAlliance", () -> AllianceAPI.refuseJoinAlliance(3, "u", "B2"));
		calls.put("B3 leaveAlliance", () -> AllianceAPI.leaveAlliance(3, "u", "B3"));
		calls.put("B4 upgradeAlliance", () -> AllianceAPI.upgradeAlliance(3, 2, "B4"));
		calls.put("B5 updateAllianceInfo", () -> AllianceAPI.updateAllianceInfo(3, "f", 1, "B5"));
		calls.put("B6 modifyAllianceInfo", () -> AllianceAPI.modifyAllianceInfo(3, "t", "s", "B6"));
		calls.put("B7 enterGame", () -> AllianceAPI.uploadEnterGameStatus(3, "B7"));
		calls.put("B8 exitGame", () -> AllianceAPI.uploadExitGameStaus(3, "B8"));
		calls.put("B9 dynamicInfo", () -> AllianceAPI.getAllianceDynamicInfo(3, "B9"));
		calls.put("C1 changePosition", () -> AllianceAPI.changeAlliancePosition(3, 2, "u", "C1"));
		calls.put("C2 applyPresident", () -> AllianceAPI.intentAlliancePresident(3, "C2"));
		calls.put("C3 getApplyPresident", () -> AllianceAPI.getIntentAlliancePresidentInfo(3, "C3"));
		calls.put("C4 getAllianceId", () -> AllianceAPI.queryUserAllianceId("C4"));
		calls.put("C5 getAllianceRedPack", () -> AllianceAPI.queryAllianceRedPackInfo(3, "C5"));
		calls.put("C6 openAllianceRedPack", () -> AllianceAPI.uploadOpenAllianceRedPack(3, "o", "t", "C6"));
		calls.put("C7 getRoleInfo", () -> AllianceAPI.queryRoleInfo("u", "C7"));
		calls.put("C8 getAllianceOnlineInfo", () -> AllianceAPI.getAllianceOnlineInfo(3, "C8"));
		calls.put("C9 likeNum", () -> AllianceAPI.uploadLikeSomeoneEvent("u", "C9"));
		calls.put("D1 addSystemInfo", () -> AllianceAPI.addAllianceSystemMessage(3, "t", "c", "D1"));
		// The three-argument form of addAllianceSystemMessage uses the same endpoint as the
		// four-argument form.
		calls.put("D2 addSystemInfo", () -> AllianceAPI.addAllianceSystemMessage(3, "c", "D2"));
		calls.put("D3 getSystemInfo", () -> AllianceAPI.getAllianceSystemMessages(3, "D3"));
		calls.put("D4 getChatServer", () -> AllianceAPI.queryChatServerId("D4"));
		expect(calls);
		// The echoed data shows that changePosition sends allianceId 3 as a number and type as the
		// string "2".
		org.junit.Assert.assertTrue(unity.toString().contains("ultalliance/changePosition\",\"data\":{\"allianceId\":3,\"type\":\"2\""));
	}

	@Test
	public void blessAndPlanetCallsReachTheAccountModesEndpoints() throws Exception {
		// App 50011's account mode; its bless and planet calls send the alliance id as the string
		// "3".
		Global.appId = 50011;
		Map<String, Runnable> calls = new LinkedHashMap<String, Runnable>();
		calls.put("E1 blessPublish", () -> AllianceAPI.blessPublish("hi", "E1"));
		calls.put("E2 blessPray", () -> AllianceAPI.blessPray("1", "E2"));
		calls.put("E3 blessList", () -> AllianceAPI.blessList("E3"));
		calls.put("E4 blessBeenWs", () -> AllianceAPI.blessBeenWs("E4"));
		calls.put("E5 getPlanetList", () -> AllianceAPI.getPlanetList("E5"));
		calls.put("E6 getPlanetWarRank", () -> AllianceAPI.getPlanetWarRank("3", "1", "E6"));
		calls.put("E7 getPlanetWarRivalInfo", () -> AllianceAPI.getPlanetWarRivalInfo("3", "1", "E7"));
		calls.put("E8 setPlanetWarResult", () -> AllianceAPI.setPlanetWarResult("1", "2", "1", "E8"));
		calls.put("E9 fetchRankByType", () -> AllianceAPI.fetchRankByType("t", "1", "3", "E9"));
		expect(calls);
		org.junit.Assert.assertTrue(unity.toString().contains("\"alliance_id\":\"3\""));
	}

	@Test
	public void aFailedRequestSendsEmpty() throws Exception {
		// Under the default app id 2001 from GameTestBase the request fails, and the object gets
		// an empty result followed by a newline.
		AllianceAPI.blessList("F1");
		waitUnity("UnitySendMessage F1 OnResult \n");
	}
}
