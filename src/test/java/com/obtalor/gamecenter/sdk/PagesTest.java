/*
 * Tests the SDKInterface and SDKUtils entry points that open the SDK's dialogs and web pages:
 * mail, activity center, ads, rank, CD key, info dialog, browser pages, device-level calls and an
 * outside game center. Dialog content is read from Res.id.listview, a LinearLayout whose children
 * are TextViews, and actions are clicked through Res.id.btn. Web pages open in
 * BrowserDialog.instance, and the test checks the last URL its WebView loaded. Results sent to the
 * game are checked with waitUnity.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The SDK's pages and the game centers. */
public class PagesTest extends GameTestBase {

	/**
	 * Joins each row's text with a trailing '|', so two rows give "t1|t2|". Every child must be a
	 * TextView, or the cast fails.
	 */
	private static String lines(Dialog d) {
		LinearLayout body = (LinearLayout) d.findViewById(Res.id.listview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < body.getChildCount(); i++) {
			sb.append(((TextView) body.getChildAt(i)).getText()).append('|');
		}
		return sb.toString();
	}

	/**
	 * Returns the first WebView found depth-first, or null.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = webView(((ViewGroup) v).getChildAt(i));
			if (w != null) {
				return w;
			}
		}
		return null;
	}

	/**
	 * Only valid while a browser page is open; otherwise BrowserDialog.instance is null.
	 */
	private static String pageUrl() {
		return shadowOf(webView(BrowserDialog.instance.getWindow().getDecorView())).getLastLoadedUrl();
	}

	@Test
	public void mailPageShowsKeptMailsMarksReadAndTellsItsClose() throws Exception {
		SDKInterface.getMailPage();
		idle();
		// With no mail kept, the page shows a single placeholder row.
		assertEquals("暂无邮件|", lines(dialog()));
		StubServer.answer("ultandroid/getMailList",
				"{\"status\":1,\"data\":[{\"id\":\"1\",\"title\":\"t1\",\"content\":\"c1\"},{\"id\":\"2\",\"title\":\"t2\"}]}");
		try {
			// Fetches and keeps both mails; both are unread, so the count is 2. The finally block
			// passes null to reset the mail list answer.
			SDKInterface.getMailList();
		} finally {
			StubServer.answer("ultandroid/getMailList", null);
		}
		assertEquals(2, SDKInterface.getNeverReadMailNum());
		// A one-element array, because the anonymous listener can only capture an effectively
		// final variable.
		final boolean[] closed = { false };
		SDKInterface.showMailDialog("{}", new MailCloseListener() {
			public void onClose() {
				closed[0] = true;
			}
		});
		assertEquals("t1|t2|", lines(dialog()));
		((LinearLayout) dialog().findViewById(Res.id.listview)).getChildAt(0).performClick();
		// Clicking a row expands it to "title\ncontent" and marks it read, so the unread count
		// drops from 2 to 1. The btn closes the dialog and calls the listener.
		assertEquals("t1\nc1|t2|", lines(dialog()));
		assertEquals(1, SDKInterface.getNeverReadMailNum());
		dialog().findViewById(Res.id.btn).performClick();
		assertTrue(closed[0]);
	}

	@Test
	public void activityCenterOpensItsPagesOrLists() throws Exception {
		// With no activityCenter entries there is nothing to open, so the call returns false.
		assertFalse(SDKInterface.getActivityPage());
		SDKInterface.refreshActivityData("{\"act\":1}");
		Global.packListJson = new JSONObject("{\"param\":{\"activityCenter\":[{\"id\":\"c1\",\"type\":0}]}}");
		// A single entry of type 0 opens its page directly, passing its id and the refreshed data
		// encrypted by EncryptUtil.
		assertTrue(SDKInterface.getActivityPage());
		idle();
		assertTrue(pageUrl().startsWith("http://games.example:8100/activity/"));
		assertTrue(pageUrl().contains("id=c1") && pageUrl().contains("data=" + EncryptUtil.encrypt("{\"act\":1}")));

		// With two entries a list of names is shown, including the entry that has no type;
		// clicking the second row opens id c2.
		Global.packListJson = new JSONObject("{\"param\":{\"activityCenter\":[{\"id\":\"c1\",\"name\":\"N1\"},"
				+ "{\"id\":\"c2\",\"name\":\"N2\",\"type\":1}]}}");
		assertTrue(SDKInterface.showActivityPageT("{}"));
		idle();
		assertEquals("N1|N2|", lines(dialog()));
		((LinearLayout) dialog().findViewById(Res.id.listview)).getChildAt(1).performClick();
		assertTrue(pageUrl().contains("id=c2"));

		// With appId 307, activityPage sends a JumpActivity link to the game instead of opening a
		// page.
		Global.appId = 307;
		SDKUtils.activityPage("{}", "c3");
		waitUnity("SDKLINK JumpActivity http://games.example:8100/activity/");
	}

	@Test
	public void adPageShowsTheAdsSwitchedOnWithANetwork() throws Exception {
		SDKInterface.refreshActivityData("{\"totalPrice\":30,\"fullPage\":{\"title\":\"F\",\"url\":\"http://f.example/\"},"
				+ "\"ads\":[{\"id\":1,\"title\":\"A\",\"url\":\"http://a.example/\",\"position\":0},"
				+ "{\"id\":2,\"title\":\"B\",\"url\":\"http://b.example/\",\"position\":1}]}");
		// Switching ad 2 off leaves only ad A in the list. Clicking it loads its URL; the ad is
		// then switched back on.
		SDKInterface.isShowAd("2", false);
		SDKInterface.getAdPage();
		idle();
		assertEquals(30, Global.totalPrice);
		AlertDialog ads = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, ads.getListView().getAdapter().getCount());
		assertEquals("A", ads.getListView().getAdapter().getItem(0));
		shadowOf(ads).clickOnItem(0);
		assertTrue(pageUrl().startsWith("http://a.example/"));
		SDKInterface.isShowAd("2", true);

		// Position 1 picks ad B.
		SDKInterface.showInitAdByPositionT(1);
		idle();
		assertEquals("B", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));

		// This entry point lists the full-page entry F, and clicking it loads its URL.
		SDKUtils.getAdPage();
		idle();
		assertEquals("F|", lines(dialog()));
		((LinearLayout) dialog().findViewById(Res.id.listview)).getChildAt(0).performClick();
		idle();
		assertTrue(pageUrl().startsWith("http://f.example/"));

		// The reset makes the null check below mean that no new alert appeared. Without an active
		// network, no ad dialog is shown and isShowFullPage stays false.
		ShadowAlertDialog.reset();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SDKInterface.refreshActivityData("{\"totalPrice\":30}");
		SDKUtils.getAdPage();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(Global.isShowFullPage);
	}

	@Test
	public void rankPageShowsTheServersRankList() throws Exception {
		StubServer.answer("ultandroid/getAllRanks", "{\"status\":1,\"data\":[{\"nickname\":\"p1\",\"score\":9}]}");
		try {
			SDKUtils.getRankPage("");
			idle();
			// Rows are built as "<rank>. <nickname>  <score>" with two spaces before the score.
			// waitUntil is used because the rows fill in after the fetch.
			waitUntil(() -> lines(dialog()).equals("1. p1  9|"));
		} finally {
			StubServer.answer("ultandroid/getAllRanks", null);
		}
	}

	@Test
	public void cdKeyDialogSendsTheCodeOrToastsWhenEmpty() throws Exception {
		SDKInterface.showCDKeyT("OnCode");
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming an empty code shows a toast. After the dialog is reopened, the typed code
		// goes to the game's OnCode callback.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("兑换码为空", ShadowToast.getTextOfLatestToast());
		SDKInterface.showCDKeyT("OnCode");
		idle();
		d = ShadowAlertDialog.getLatestAlertDialog();
		findEdit(d.getWindow().getDecorView()).setText("GIFT1");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUnity("SDKLINK OnCode GIFT1");
	}

	/**
	 * Returns the first EditText found depth-first, or null.
	 */
	private static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = findEdit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void infoDialogAndWebPagesOpenAndClose() throws Exception {
		SDKInterface.showDialog("hello");
		assertEquals("hello|", lines(dialog()));
		// Each call is followed at once by a read of BrowserDialog.instance's URL, with no idle().
		SDKInterface.showKefu();
		assertTrue(pageUrl().startsWith("http://games.example:8100/bear/index.php?m=Top&a=kefu&appid=2001"));
		SDKInterface.showBearActivityPage();
		assertTrue(pageUrl().startsWith("http://games.example:8100/jmobi/bearActivity.php?"));
		SDKUtils.showBearRecharge("p");
		assertTrue(pageUrl().contains("bear/index.php?list=p&"));
		SDKUtils.showMyDaiJinJuan("p");
		assertTrue(pageUrl().contains("m=Center&a=my&") && pageUrl().contains("isScore=2"));
		SDKInterface.showWebPage("7");
		assertTrue(pageUrl().contains("id=7"));
		SDKUtils.oldRank("a", "b");
		assertTrue(pageUrl().contains("Scroe=" + EncryptUtil.encrypt("b")));

		Dialog page = BrowserDialog.instance;
		WebView web = webView(page.getWindow().getDecorView());
		// The back key is consumed. Loading LTWebView.CLOSE_URL through the page's client then
		// dismisses the dialog and clears BrowserDialog.instance.
		assertTrue(page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LTWebView.CLOSE_URL);
		assertFalse(page.isShowing());
		assertNull(BrowserDialog.instance);
	}

	@Test
	public void deviceCalls() throws Exception {
		// Writes to the system clipboard; getClipboardStr reads it back and sends it to OnClip.
		SDKUtils.setClipboardStr("copied");
		assertEquals("copied", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
		SDKInterface.getClipboardStr("OnClip");
		waitUnity("SDKLINK OnClip copied");

		SDKInterface.showWifiSettingPage();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// For a package that is not installed nothing starts. Once the package and a launcher
		// activity are registered, its launch activity starts.
		SDKInterface.goToMarket("com.other.app");
		assertNull(shadowOf(activity).getNextStartedActivity());
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		shadowOf(activity.getPackageManager()).installPackage(other);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.app"),
				resolve("com.other.app"));
		SDKInterface.goToMarket("com.other.app");
		assertEquals("com.other.app", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// A known channel number maps to a store package. An unknown one shows a toast saying no
		// channel config was found.
		SDKUtils.JumpToMarket("0002000");
		assertEquals("com.xiaomi.gamecenter", shadowOf(activity).getNextStartedActivity().getPackage());
		SDKUtils.JumpToMarket("1234567");
		idle();
		assertEquals("未找到对应的渠道号配置", ShadowToast.getTextOfLatestToast());

		SDKInterface.doRestart(0);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * A launcher entry with an activity name, so the shadow package manager can resolve the launch
	 * intent for the package.
	 */
	private static android.content.pm.ResolveInfo resolve(String pkg) {
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		return info;
	}

	@Test
	public void gameCenters() throws Exception {
		assertFalse(SDKUtils.isFormGameCenter());
		// isFormGameCenter reads the fromPackage extra of the activity's intent. Afterwards the
		// jump reports 1, and launchGameCenter starts that package's MAIN action.
		activity.setIntent(new Intent().putExtra("fromPackage", "com.nearme.gamecenter"));
		assertTrue(SDKUtils.isFormGameCenter());
		SDKUtils.jumpOPPOGameCenter("Jump");
		idle();
		waitUnity("UnitySendMessage Jump OnResult 1");
		SDKUtils.launchGameCenter();
		idle();
		assertEquals("com.nearme.gamecenter.action.MAIN", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
