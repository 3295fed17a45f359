/*
 * Tests the SDK's static helpers: URL building, the picture cache, hashing and pinyin, package and
 * store checks, device ids, order info, test-mode logging, the non-official cut-off, the
 * virtual-box check, and stored paths and strings. Each test runs against the activity from
 * GameTestBase. Test mode depends on whether an lt.txt file exists in external storage. testMode()
 * creates that file, and the @After hook deletes it so the next test starts outside test mode.
 * Several tests first clear static fields of Utils with setStatic, because Utils keeps values in
 * them between calls and a stale value would hide what the call under test reads.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.ImageDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.PathConfig;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.TFDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The helpers the SDK offers its callers. */
public class HelpersTest extends GameTestBase {

	/**
	 * The file whose presence Utils.isTestMode() reports: isTestMode is false before testMode()
	 * creates it and true after.
	 */
	private final File testModeFile = new File(Environment.getExternalStorageDirectory(), "lt.txt");

	@After
	public void leaveTestMode() {
		// File.delete() returns false without throwing when the file is absent, so this runs
		// safely after tests that never entered test mode.
		testModeFile.delete();
	}

	private void testMode() throws Exception {
		// The parent must exist first, because createNewFile throws an IOException when its
		// directory is missing.
		testModeFile.getParentFile().mkdirs();
		testModeFile.createNewFile();
	}

	@Test
	public void urlsCarryTheUserAndTheApp() {
		AccountUtils.fastLogin();
		// Gives the app a version name with a space, so the formatUrl check below can see it
		// URL-encoded as %20.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.0 beta";
		// getUrlConfig appends channel_id, app_id and token after the query already present. The
		// next assertion shows the URL's own uid=5 is kept and the logged-in uid is not added.
		String url = UrlUtils.getInstance().getUrlConfig("http://games.example:8100/a?uid=5");
		assertTrue(url.startsWith("http://games.example:8100/a?uid=5&channel_id=1001&app_id=2001&token=t"));
		assertFalse(url.contains("uid=" + AccountUtils.getUid()));
		// A URL with no query gets a new one that starts with uuid and ends with the token.
		String formatted = UrlUtils.getInstance().formatUrl("http://games.example:8100/b");
		assertTrue(formatted.startsWith("http://games.example:8100/b?uuid="));
		assertTrue(formatted.contains("&uid=" + AccountUtils.getUid() + "&app_id=2001&"));
		assertTrue(formatted.contains("&opName=") && formatted.contains("&regTime=") && formatted.endsWith("&token=" + AccountUtils.getToken()));
		assertTrue(formatted.contains("&version=1.0%20beta&"));
	}

	@Test
	public void picturesDownloadOnceAndAgainWhenBroken() throws Exception {
		ImageDownloader images = new ImageDownloader();
		String url = "http://img.example/icons/p1.png";
		// Before any download, hasPic is false and getPicPath returns an empty string rather than
		// null.
		assertFalse(images.hasPic(url));
		assertEquals("", images.getPicPath(url));
		// The first getPic downloads the picture and stores it under app/icon with the URL's last
		// path segment, p1.png, as its name.
		assertNotNull(images.getPic(url));
		assertTrue(images.hasPic(url));
		File file = new File(images.getPicPath(url));
		assertTrue(file.getPath().endsWith("/app/icon/p1.png"));
		// While the server answers with non-image bytes, getPic still returns a picture, so the
		// copy already on disk is used. The finally block passes null to reset the path's answer
		// even if the assertion fails.
		StubServer.answer("icons/p1.png", "not an image");
		try {
			assertNotNull(images.getPic(url));
		} finally {
			StubServer.answer("icons/p1.png", null);
		}
		// Corrupts the stored file; with the server's default answer back, getPic still returns a
		// bitmap.
		Files.write(file.toPath(), "broken".getBytes());
		assertNotNull(images.getPic(url));
		// A URL with no dot in it yields null.
		assertNull(images.getPic("no-dot"));
	}

	@Test
	public void toolsHashSpellUnzipAndOpen() throws Exception {
		// This is the standard MD5 test vector for "abc", given as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Tools.MD5("abc"));
		assertEquals("beijin", Tools.getHanziPinYin("北京"));
		// Empty input gives an empty string, not null.
		assertEquals("", Tools.getHanziPinYin(""));

		String url = Tools.getLocalUrl(activity, "award.zip", "award/shiwu.html", true);
		assertTrue(url.startsWith("file://") && new File(url.substring("file://".length())).exists());
		WebView web = new WebView(activity);
		// openWebPage loads the same zipped page into the given WebView.
		Tools.openWebPage(activity, web, "award.zip", "award/shiwu.html", false);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("award/shiwu.html"));

		// Everything from '&' onward is dropped before the lookup, the same way getRealPackageName
		// turns "a.b&c" into "a.b".
		assertTrue(Tools.isInstall(activity, activity.getPackageName() + "&x=1"));
		assertFalse(Tools.isInstall(activity, "com.none"));
		assertEquals("a.b", Tools.getRealPackageName("a.b&c"));
		assertTrue(Tools.isGooglePlayUrl(" market://details?id=a"));
		assertFalse(Tools.isGooglePlayUrl("http://a"));
		// Even with the store package installed, callWebBrowser sends the URL in an intent that
		// names no target package.
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).installPackage(store);
		Tools.callWebBrowser(activity, "http://a.example/");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://a.example/", page.getDataString());
		assertNull(page.getPackage());
		// For a package that is not installed, openApp starts nothing, with or without a Bundle.
		Tools.openApp("com.none", activity);
		Tools.openApp("com.none", activity, new android.os.Bundle());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An empty id and an id without ';' each end in an error toast and start no activity.
		Tools.gotoWechatProgram(activity, "");
		assertEquals("微信appid为空", ShadowToast.getTextOfLatestToast());
		Tools.gotoWechatProgram(activity, "abc");
		assertEquals("微信appid异常", ShadowToast.getTextOfLatestToast());
		// The WeChat open SDK sends the request only to an app signed as WeChat; this one is not.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.signatures = new Signature[] { new Signature("0102") };
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		// The value is split on ';' into an app id and a program id. An empty second part gives
		// the same error toast as a malformed value.
		Tools.gotoWechatProgram(activity, "wxapp;gh_program");
		Tools.gotoWechatProgram(activity, "wxapp;");
		assertEquals("微信appid异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void deviceIdsAndOperator() throws Exception {
		// Clears the values kept in Utils so that getOpName reads the shadowed subscriber ID; an
		// IMSI starting 46001 is expected to map to "CU".
		setStatic(Utils.class, "mOperatorName", "");
		setStatic(Utils.class, "mimsi", "");
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460011234567890");
		assertEquals("CU", Utils.getOpName(activity));

		// With nothing stored, GetUuidWithoutCreate returns an empty string and creates no id.
		assertEquals("", Utils.GetUuidWithoutCreate(activity));
		// An id stored under the key without a prefix is returned, and it is also copied under the
		// same key prefixed with 1001, the channel_id seen in the URLs.
		activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("__key___", "legacy").commit();
		assertEquals("legacy", Utils.GetUuidWithoutCreate(activity));
		assertEquals("legacy", activity.getSharedPreferences(activity.getPackageName(), 0).getString("1001__key___", ""));
		// Both the preferences and the static mUUID are cleared, so GetUuid has to make a new id;
		// 36 is the length of a hyphenated UUID string.
		activity.getSharedPreferences(activity.getPackageName(), 0).edit().clear().commit();
		setStatic(Utils.class, "mUUID", "");
		String made = Utils.GetUuid(activity);
		assertEquals(36, made.length());
		// Only the static field is cleared this time, and the same id comes back, so GetUuid
		// persisted it somewhere other than mUUID.
		setStatic(Utils.class, "mUUID", "");
		assertEquals(made, Utils.GetUuid(activity));
		assertEquals(36, Utils.GetOldUuid(activity).length());
		assertTrue(Utils.getTotalMemory(activity) > 0);
	}

	@Test
	public void orderInfoIsKeptFor307And50011Only() throws Exception {
		// With the default appId nothing is kept. Once the appId is 50011, getOrderInfo returns a
		// JSONObject keyed by the first argument of addOrderInfo, and clearOrderInfo makes it null
		// again.
		Utils.addOrderInfo(activity, "o1", "p1");
		assertNull(Utils.getOrderInfo(activity));
		Global.appId = 50011;
		Utils.addOrderInfo(activity, "o1", "p1");
		Utils.addOrderInfo(activity, "o2", "p2");
		assertEquals("p2", Utils.getOrderInfo(activity).getString("o2"));
		Utils.clearOrderInfo(activity);
		assertNull(Utils.getOrderInfo(activity));
	}

	@Test
	public void testModeLogsRequestsAndWarnsOfRepeats() throws Exception {
		// Outside test mode, tryShowToast shows nothing.
		assertFalse(Utils.isTestMode());
		Utils.tryShowToast("hidden");
		idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		testMode();
		assertTrue(Utils.isTestMode());
		Utils.tryShowToast("shown");
		idle();
		assertEquals("shown", ShadowToast.getTextOfLatestToast());
		// A null login result is written as a failed-login line to logs/logins.txt under the app's
		// external files directory.
		Utils.tryWriteLoginLog(null);
		File logs = activity.getExternalFilesDir("logs");
		assertTrue(new String(Files.readAllBytes(new File(logs, "logins.txt").toPath()), "UTF-8").contains("=> 登录失败"));

		// Log file names start with the current startup count, for example 3_sub.txt when the
		// count is 3.
		int times = SharedPreferencesDataManager.getStartUpTimes();
		// Two identical posts in test mode write each request and its result to <count>_sub.txt
		// and create <count>_history.txt. The repeat raises a toast that starts with the URL and
		// warns of a duplicate request within a time span.
		HttpClientUtil.postJSON("http://netapi.service.example/ultandroid/x", new JSONObject());
		HttpClientUtil.postJSON("http://netapi.service.example/ultandroid/x", new JSONObject());
		idle();
		String sub = new String(Files.readAllBytes(new File(logs, times + "_sub.txt").toPath()), "UTF-8");
		assertTrue(sub.contains("ultandroid/x[请求] 参数[{}]") && sub.contains("ultandroid/x[结果] 参数[{}] 为 {\"status\":1"));
		assertTrue(new File(logs, times + "_history.txt").exists());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("http://netapi.service.example/ultandroid/x"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("之内有重复请求"));
		assertFalse(Utils.isSendTestLog());
	}

	@Test
	public void nonOfficialVersionSendsNothing() throws Exception {
		// With these channel and game ids the build counts as non-official. postJSON then returns
		// an empty string, and StubServer never receives the request.
		setStatic(Utils.class, "chanid", "0002984");
		setStatic(Utils.class, "gameid", "0");
		assertTrue(Utils.isNonOfficialVersion(activity));
		assertEquals("", HttpClientUtil.postJSON("http://netapi.service.example/ultandroid/y", new JSONObject()));
		assertFalse(StubServer.received("ultandroid/y"));
	}

	@Test
	public void virtualBoxNamesAreChecked() throws Exception {
		// The box list is stored under BOX as ';'-separated names. isRunningInV turns true once
		// the list contains this app's package name, and autoRealName is then true as well.
		assertFalse(Utils.isRunningInV());
		activity.getSharedPreferences(activity.getPackageName(), 0).edit()
				.putString("v_i_r_s_u_a_l_b_o_x_", "x.box;" + activity.getPackageName()).commit();
		assertTrue(Utils.isRunningInV());
		assertTrue(Utils.autoRealName(activity));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void storesPathsAndStrings() throws Exception {
		TFDataManager.setRegisterStatus(1);
		assertEquals(1, TFDataManager.getRegisterStatus());
		// init derives every path from one root: download lies directly under the root, and the
		// abcd cache lies under download.
		PathConfig.init(activity);
		assertEquals(PathConfig.PATH_DOWNLOAD + "/abcd", PathConfig.PATH_ABCD_CACHE);
		assertTrue(PathConfig.PATH_DOWNLOAD.startsWith(PathConfig.PATH_ROOT + "/") && PathConfig.PATH_DOWNLOAD.endsWith("/download"));
		assertEquals("确定", Res.getString(activity, Res.string.lab_confirm));
		// A key that does not exist falls back to the given default string.
		assertEquals("默认", Res.getString(activity, "no_such_key", "默认"));
		Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		Utils.saveBitmapForSdCard(activity, "shot", bmp);
		assertTrue(new File(activity.getExternalFilesDir(""), "png/shot.png").length() > 0);
		// A directory now sits where dir.png would be written; the test only needs
		// saveBitmapForSdCard to return without throwing.
		assertTrue(new File(activity.getExternalFilesDir(""), "png/dir.png").mkdirs());
		Utils.saveBitmapForSdCard(activity, "dir", bmp);

		// When external storage is removed, init falls back to /data/data/<package>/gamecenter.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PathConfig.init(activity);
		assertEquals("/data/data/" + activity.getPackageName() + "/gamecenter", PathConfig.PATH_GAME_BOX_ROOT);
	}
}
