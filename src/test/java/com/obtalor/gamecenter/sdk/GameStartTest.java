/*
 * Starts the SDK through SdkAPI.initAPIT as a Unity game does and checks what follows: the init
 * answer to SDKLINK, the start-up count, login and certification of the returned uid, the pack
 * list and the full params. Other cases change the stub server's answers or the channel: real-name
 * control switched off in the login params, app 50011's version check and guest-limit hook, a test
 * channel without app id that keeps its own guest id, and a test channel without network. Tests
 * that override a stub answer put the default back in finally.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A Unity game starts the SDK. */
public class GameStartTest extends GameTestBase {

	@Test
	public void ordinaryAppLogsInFetchesParamsAndAnswersTheGame() throws Exception {
		// The start-up count must rise by exactly one for each init.
		int starts = SharedPreferencesDataManager.getStartUpTimes();
		SdkAPI.initAPIT(activity, 7, "OnInit");
		waitUnity("UnitySendMessage SDKLINK OnInit 1");
		assertEquals(2001, SdkAPI.getAppId());
		assertEquals(starts + 1, SharedPreferencesDataManager.getStartUpTimes());
		assertTrue(Global.loginType >= 0);
		// Blocks until login finishes; the uid must also be the certification user.
		String uid = SDKInterface.waitForLoginResult();
		assertFalse(uid.isEmpty());
		assertEquals(uid, CertifiactionAPI.muserId);
		assertNotNull(Global.packListJson);
		assertTrue(SDKInterface.isgetAllParam);
	}

	@Test
	public void serverSwitchingRealNameOffTurnsPreventAddictionOff() throws Exception {
		// AZSMRZcontrol 0 in the login params turns OPEN_PREVENT_ADDICATION off.
		StubServer.answer("user/fastLogin", "{\"status\":1,\"data\":{\"user\":{\"uid\":\"9\",\"token\":\"t9\"},"
				+ "\"param\":{\"AZSMRZcontrol\":0}}}");
		try {
			SdkAPI.initAPIT(activity, 7, "OnInit");
			waitUnity("OnInit 1");
		} finally {
			StubServer.answer("user/fastLogin", null);
		}
		assertFalse(CertifiactionConfig.OPEN_PREVENT_ADDICATION);
	}

	@Test
	public void app50011ChecksTheVersionAndHooksTheGuestLimit() throws Exception {
		// With gameid "none" and a stub answer of versionCode 99, init as 50011 toasts the new
		// version.
		setStatic(Utils.class, "gameid", "none");
		StubServer.answer("ultandroid/checkVersion", "{\"status\":1,\"data\":{\"versionCode\":99,\"version\":\"9.9\"}}");
		try {
			SdkAPI.initAPIT(activity, 50011, "OnInit");
			waitUntil(() -> "发现新版本 9.9".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.answer("ultandroid/checkVersion", null);
		}
		assertEquals(50011, Global.gameId);
		// The login hook installed for 50011 tells the game through OnGuestPlayTimeLimit that the
		// guest's time ran out; it is removed afterwards for later tests.
		CertifiactionAPI.mLoginImpl.onshow();
		waitUnity("UnitySendMessage SDKLINK OnGuestPlayTimeLimit 1");
		CertifiactionAPI.setLoginImpl(null);
	}

	@Test
	public void testChannelWithoutAppIdCertifiesItsStoredGuest() throws Exception {
		// A test channel started with app id 0 stores an 8-character guest id and certifies it; a
		// second init keeps the same id.
		setStatic(Utils.class, "chanid", "0002984");
		setStatic(Utils.class, "gameid", "none");
		SdkAPI.initAPIT(activity, 0, "OnInit");
		String guid = activity.getSharedPreferences(activity.getPackageName(), 0).getString("test_guid", "");
		assertEquals(8, guid.length());
		assertEquals(guid, CertifiactionAPI.muserId);
		SdkAPI.initAPIT(activity, 0, "OnInit");
		assertEquals(guid, CertifiactionAPI.muserId);
	}

	@Test
	public void testChannelWithoutNetworkShowsTheNetworkNotice() throws Exception {
		setStatic(Utils.class, "chanid", "0002984");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network on the test channel, the notice that the game needs a network
		// shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		SdkAPI.initAPIT(activity, 7, "OnInit");
		waitUntil(() -> shownTexts().contains("游戏本身需要联网"));
	}
}
