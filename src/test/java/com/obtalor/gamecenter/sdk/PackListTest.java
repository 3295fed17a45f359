/*
 * Tests SDKUtils.onGetPacksList, which takes the pack list as a JSON string, and
 * SDKUtils.waitForPackList, which blocks its caller until a valid list arrives. The first list
 * with a valid status is kept, and its param switches are applied: the virtual-box list, the
 * user-app list upload, the agreement dialog, the spread dialog, the anti-addiction timer and the
 * comment-guide dialog. Later lists do not replace it. The helpers find shown dialogs and buttons
 * by walking their view trees for an exact text.
 */
package com.obtalor.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The pack list's parameters set the SDK up once. */
public class PackListTest extends GameTestBase {

	/**
	 * The preferences key that holds the virtual-box list; the pack list sends that switch under a
	 * different key.
	 */
	private static final String BOX = "v_i_r_s_u_a_l_b_o_x_";

	@Test
	public void waitForPackListBlocksUntilTheFirstValidList() throws Exception {
		final AtomicReference<String> got = new AtomicReference<String>();
		// The waiting call runs on its own thread; the AtomicReference makes its result visible to
		// the test thread after join.
		Thread game = new Thread(() -> got.set(SDKUtils.waitForPackList()));
		game.start();
		// Text that does not parse does not release the waiter, so the 300 ms join times out and
		// the thread is still alive.
		SDKUtils.onGetPacksList("not json");
		game.join(300);
		assertTrue(game.isAlive());
		// A status of 2 with a param object counts as valid. The 5 s join only bounds the wait if
		// the thread is never released.
		SDKUtils.onGetPacksList("{\"status\":2,\"param\":{}}");
		game.join(5000);
		assertEquals("{\"status\":2,\"param\":{}}", got.get());
		// A later list does not replace the kept one, and waitForPackList returns the kept string
		// without blocking.
		SDKUtils.onGetPacksList("{\"status\":1}");
		assertEquals("{\"status\":2,\"param\":{}}", SDKUtils.waitForPackList());
	}

	/**
	 * Checks only dialogs that are still showing, and returns the first whose view tree has a
	 * TextView with exactly this text, or null.
	 */
	private static Dialog shownWith(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && contains(d.getWindow().getDecorView(), text)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Depth-first walk. For a view that is not a ViewGroup the loop condition is false at once. A
	 * Button is a TextView, so button labels also match.
	 */
	private static boolean contains(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (contains(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same walk, but only a Button with exactly this label is returned.
	 */
	private static Button button(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = button(((ViewGroup) v).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void theFirstListSetsEverythingUp() throws Exception {
		// With appId 307, stored order info is cleared by the first list.
		Global.appId = 307;
		Utils.addOrderInfo(activity, "o1", "p1");
		SharedPreferencesDataManager.addStartUpTimes();
		int starts = SharedPreferencesDataManager.getStartUpTimes();
		// commentCount is built from the current startup count; with this value the guide dialog
		// with a share button is shown.
		SDKUtils.onGetPacksList("{\"status\":1,\"param\":{\"3YQ6r26n4BCeGQIwanb6pw==\":\"a.box;b.box\",\"userAppStop\":1,"
				+ "\"userAppForce\":1,\"showAgreement\":\"1\",\"PushSdkControl\":\"1\",\"PreventAddiction\":30,"
				+ "\"commentCount\":\"1_" + starts + "\"}}");
		idle();
		assertNull(Utils.getOrderInfo(activity));
		assertEquals("a.box;b.box", activity.getSharedPreferences(activity.getPackageName(), 0).getString(BOX, ""));
		assertEquals(1, SharedPreferencesDataManager.getIsStopUserAppList());
		waitUntil(() -> StubServer.received("ultandroid/uploadUseList"));

		assertTrue(SDKUtils.hasSpreadData());
		SDKUtils.showSpreadDialog("Spread");
		idle();
		waitUnity("UnitySendMessage Spread OnResult 1");

		assertEquals(30, SharedPreferencesDataManager.getPreventAdditionTimeCache());
		// Moves the main looper 30 minutes ahead, so the anti-addiction timer set from
		// PreventAddiction fires its rest reminder.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertEquals("您已连续游戏30分钟，请注意适当休息", ShadowToast.getTextOfLatestToast());

		Dialog agreement = shownWith("用户协议");
		// Clicking the agreement dialog's btn stores an accepted result.
		agreement.findViewById(Res.id.btn).performClick();
		assertTrue(SharedPreferencesDataManager.getAgreementResult());

		Dialog guide = shownWith("分享");
		button(guide.getWindow().getDecorView(), "分享").performClick();
		// Share opens a chooser and logs the click on the server.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		waitUntil(() -> StubServer.received("ultandroid/addGameClickLog"));
		SDKUtils.showGuideCommentDialog();
		idle();
		Dialog thanks = shownWith("感谢支持");
		thanks.findViewById(Res.id.btn).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));

		// The second list is ignored, so the cached time stays at 30.
		SDKUtils.onGetPacksList("{\"status\":1,\"param\":{\"PreventAddiction\":5}}");
		assertEquals(30, SharedPreferencesDataManager.getPreventAdditionTimeCache());
	}

	@Test
	public void anEmptySwitchRemovesTheBoxAndAnAnsweredAgreementStaysAway() throws Exception {
		// Stale box value and an agreement already answered. A list with no box switch removes the
		// key, shows no agreement dialog, has no spread data and leaves the time at 0.
		activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString(BOX, "old").commit();
		SharedPreferencesDataManager.setAgreementResult(true);
		SDKUtils.onGetPacksList("{\"status\":1,\"param\":{\"showAgreement\":\"1\"}}");
		idle();
		assertFalse(activity.getSharedPreferences(activity.getPackageName(), 0).contains(BOX));
		assertNull(shownWith("用户协议"));
		assertFalse(SDKUtils.hasSpreadData());
		assertEquals(0, SharedPreferencesDataManager.getPreventAdditionTimeCache());
	}
}
