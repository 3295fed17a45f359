/*
 * Base for the game SDK tests: before each test it points the SDK at the fresh test activity, also
 * as Unity's current activity, and resets the state held in Global, Utils, AccountUtils, SDKUtils,
 * SDKInterface, UserMgr and AccMgr, replacing the static latches, so each test starts the SDK as
 * if new. It also tees System.out, copying each write that contains UnitySendMessage into unity,
 * which waitUnity polls. restoreOut puts the original stream back after each test.
 */
package com.obtalor.gamecenter.sdk;

import android.os.Environment;

import com.obtalor.certification.CertTestBase;
import com.obtalor.gamecenter.sdk.acc.AccMgr;
import com.obtalor.gamecenter.sdk.acc.AccUserLoginData;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SDKInterface;
import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;
import com.obtalor.gamecenter.sdk.offline.models.RankData;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.online.UserMgr;
import com.obtalor.gamecenter.sdk.support.AccountUtils;
import com.unity3d.player.UnityPlayer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

/** The game SDK on a fresh activity as the Unity game's, with its statics reset and Unity's messages recorded. */
public abstract class GameTestBase extends CertTestBase {

	/**
	 * A StringBuffer, since SDK threads may append while the test thread reads it.
	 */
	protected final StringBuffer unity = new StringBuffer();
	private PrintStream out;

	@Before
	public void resetGameSdk() throws Exception {
		// Reports external storage as mounted for SDK code that checks it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Global.gameContext = activity;
		UnityPlayer.currentActivity = activity;
		// 2001 is the ordinary app id the tests expect unless they set another.
		Global.appId = Global.gameId = 2001;
		Global.curAccount = null;
		Global.packListJson = null;
		Global.activityData = new ActivityData();
		Global.rankData = new RankData();
		Global.activityList = "";
		Global.loginType = -1;
		Global.isShowFullPage = false;
		// -1 makes the next getRegTime read the stored value again, which AccountsTest relies on.
		setStatic(Global.class, "regTime", -1L);
		for (String f : new String[] { "chanid", "gameid", "mUUID" }) {
			setStatic(Utils.class, f, "");
		}
		setStatic(AccountUtils.class, "mUUID", "");
		setStatic(AccountUtils.class, "isLogining", new java.util.concurrent.atomic.AtomicBoolean(false));
		SDKInterface.isgetAllParam = false;
		setStatic(SDKUtils.class, "isfirstgetPacklist", false);
		setStatic(SDKUtils.class, "isinitSpread", false);
		((Map<?, ?>) getStatic(SDKUtils.class, "handlers")).clear();
		// A latch counts down only once, so each test gets new ones to wait on for its own login
		// and pack list.
		setFinal(SDKInterface.class, "mLoginLock", new CountDownLatch(1));
		setFinal(SDKUtils.class, "mPackListLock", new CountDownLatch(1));
		setStatic(UserMgr.class, "currentUser", null);
		Field user = AccMgr.class.getDeclaredField("user");
		user.setAccessible(true);
		user.set(AccMgr.getInstance(), null);
		AccUserLoginData.Instance().setGuid("");
		out = System.out;
		// Single-byte writes are only passed on; text is recorded from array writes, which
		// PrintStream uses when printing strings, and autoflush sends each println through at
		// once.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
			}

			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				String s = new String(b, off, len);
				if (s.contains("UnitySendMessage")) {
					unity.append(s);
				}
			}
		}, true));
	}

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	/** Waits for a UnitySendMessage line that contains the text. */
	protected void waitUnity(String text) throws InterruptedException {
		// Polls everything recorded since the test began, so a matching message seen earlier in
		// the test passes at once.
		waitUntil(() -> unity.toString().contains(text));
	}

	/**
	 * Reads a private static field by reflection, such as SDKUtils' handlers map.
	 */
	protected static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** Replaces a static final field (the SDK's once-only latches) for a fresh start. */
	@SuppressWarnings("restriction")
	protected static void setFinal(Class<?> c, String name, Object value) throws Exception {
		// Takes the Unsafe singleton and writes the value straight to the static field's base and
		// offset, since reflection's set cannot change a static final field.
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
		Field f = c.getDeclaredField(name);
		unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), value);
	}
}
