/*
 * Checks the GDT and TT ad channels end to end under Robolectric. Before each test both channel
 * singletons are replaced through reflection, and AdSDKApi gets a listener that turns every
 * callback into a string in events. A test calls a manager's init with unit ids per PushType and
 * runs the main looper so the loads report back. It then calls isReady and the show methods and
 * checks the activity each show starts, the values left in Redis and the callbacks recorded. Timed
 * steps are driven by advancing the main looper clock rather than by sleeping.
 */
package com.games.gp.sdks.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.games.gp.sdks.ad.channel.BaseAdActivity;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.GDTManager;
import com.games.gp.sdks.ad.channel.GDTNativeExpressActivity;
import com.games.gp.sdks.ad.channel.GDTNativeXRActivity;
import com.games.gp.sdks.ad.channel.GDTSplashADActivity;
import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.channel.TTManager;
import com.games.gp.sdks.ad.channel.TTNativeExpressActivity;
import com.games.gp.sdks.ad.channel.TTSplashActivity;
import com.games.gp.sdks.ad.models.PushItem;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.certification.CertTestBase;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTADManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The GDT and TT channels load, report and show ads. */
public class AdTest extends CertTestBase {

	/**
	 * Error entries keep the message instead of the unit id, so "error gdt AD no ad" names the
	 * channel, the type and the message only.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void freshChannels() throws Exception {
		// A new instance built through the private constructor replaces each static Instance, so
		// flags and loaders set by one test's init never reach the next.
		for (Class<?> c : new Class<?>[] { GDTManager.class, TTManager.class }) {
			Constructor<?> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			setStatic(c, "Instance", ctor.newInstance());
		}
		// This runs after the base class's @Before, so activity is already the fresh one.
		AdSDKApi.init(activity, new AdSDKApi.AdListener() {
			public void onAdLoaded(ChannelType channel, PushType type, String unitId) {
				events.add("loaded " + channel + " " + type + " " + unitId);
			}

			public void onAdCompletion(ChannelType channel, PushType type, String unitId) {
				events.add("completion " + channel + " " + type + " " + unitId);
			}

			public void onAdPlayError(ChannelType channel, PushType type, String unitId, String msg) {
				events.add("error " + channel + " " + type + " " + msg);
			}
		});
	}

	/**
	 * There is one id per type, made of the prefix followed by the type's name: ids("g1") maps AD
	 * to g1AD, Video to g1Video, NativeAD to g1NativeAD and OpenAD to g1OpenAD.
	 */
	private static Map<PushType, List<String>> ids(String prefix) {
		Map<PushType, List<String>> ids = new HashMap<PushType, List<String>>();
		for (PushType t : new PushType[] { PushType.AD, PushType.Video, PushType.NativeAD, PushType.OpenAD }) {
			ids.put(t, Arrays.asList(prefix + t));
		}
		return ids;
	}

	/**
	 * Each call takes the next started intent off Robolectric's queue, so two shows need two
	 * calls, and a call when nothing was started gives null.
	 */
	private Intent nextActivity() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void gdtLoadsEachTypeAndShowsThem() throws Exception {
		GDTManager gdt = GDTManager.getInstance();
		gdt.init("gdtApp", ids("g1"));
		// The loads answer through the main looper, so the loaded events only appear after this
		// idle.
		idle();
		assertEquals("gdtApp", GDTADManager.getInstance().getAppId());
		assertTrue(events.containsAll(Arrays.asList("loaded gdt AD g1AD", "loaded gdt Video g1Video",
				"loaded gdt NativeAD g1NativeAD")));
		// Readiness holds only for ids passed to init; OpenAD is ready although no loaded event is
		// reported for it.
		assertTrue(gdt.isReady(new PushItem(PushType.AD, "g1AD")));
		assertFalse(gdt.isReady(new PushItem(PushType.AD, "other")));
		assertTrue(gdt.isReady(new PushItem(PushType.OpenAD, "g1OpenAD")));
		assertFalse(gdt.isReady(new PushItem(PushType.Video, "other")));

		// The splash activity receives the unit id as its pos_id extra.
		gdt.showOpenAd(0, new PushItem(PushType.OpenAD, "g1OpenAD"));
		Intent open = nextActivity();
		assertEquals(GDTSplashADActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("g1OpenAD", open.getStringExtra("pos_id"));
		gdt.showNativeAd(0, new PushItem(PushType.NativeAD, "g1NativeAD"));
		assertEquals(GDTNativeExpressActivity.class.getName(), nextActivity().getComponent().getClassName());
		// The native id is handed over through Redis under posid, the same key the activity test
		// sets by hand before building that activity.
		assertEquals("g1NativeAD", Redis.getKey("posid"));
		gdt.showAd(0, new PushItem(PushType.AD, "g1AD"));
		assertEquals(GDTNativeXRActivity.class.getName(), nextActivity().getComponent().getClassName());

		// The video completion arrives later than one idle, so the test polls for it.
		gdt.showVideo(0, new PushItem(PushType.Video, "g1Video"));
		waitUntil(() -> events.contains("completion gdt Video g1Video"));
	}

	@Test
	public void gdtCachesEachVideoIdsOwnAd() throws Exception {
		Map<PushType, List<String>> videos = new HashMap<PushType, List<String>>();
		videos.put(PushType.Video, Arrays.asList("v1", "v2"));
		GDTManager.getInstance().init("gdtApp", videos);
		waitUntil(() -> events.contains("loaded gdt Video v1") && events.contains("loaded gdt Video v2"));
		// assertNotSame compares identity, so each video id must have its own cached object rather
		// than one ad shared by both.
		assertNotSame(Redis.getKey("v1"), Redis.getKey("v2"));
	}

	@Test
	public void gdtWithoutIdsReportsErrorsAndStartsNoSdk() throws Exception {
		Map<PushType, List<String>> none = new HashMap<PushType, List<String>>();
		GDTManager gdt = GDTManager.getInstance();
		// With no ids and an empty app id, init answers synchronously with one error for each of
		// AD, Video and NativeAD, in that order, and none for OpenAD. That is why no idle is
		// needed and the whole list can be compared.
		gdt.init("", none);
		assertEquals("[error gdt AD no ad, error gdt Video no video, error gdt NativeAD no video]", events.toString());
		assertFalse(gdt.validateParam(PushType.AD));
		// isinit staying false shows the platform SDK was never started.
		assertEquals(false, field(gdt, "isinit"));
	}

	@Test
	public void gdtActionLabelsFollowTheAppStatus() {
		NativeUnifiedADData ad = new NativeUnifiedADData("x");
		Button b = new Button(activity);
		String[] labels = new String[7];
		// Each status is tried in turn and its label kept at the same index, so the expected list
		// pairs status 4 with the "45%" label built from progress 45.
		int[] status = { 0, 1, 2, 4, 8, 16, 3 };
		ad.progress = 45;
		for (int i = 0; i < status.length; i++) {
			ad.appStatus = status[i];
			GDTManager.getInstance().updateAdAction(b, ad);
			labels[i] = b.getText().toString();
		}
		assertEquals("[下载, 启动, 更新, 45%, 安装, 下载失败，重新下载, 浏览]", Arrays.toString(labels));
		// When appAd is false the label is the one status 3 gave, whatever appStatus holds.
		ad.appAd = false;
		GDTManager.getInstance().updateAdAction(b, ad);
		assertEquals("浏览", b.getText().toString());
	}

	@Test
	public void ttLoadsCachesAndPlaysVideosCountingPlays() throws Exception {
		TTManager tt = TTManager.getInstance();
		tt.init("ttApp", ids("t1"));
		// The loader is kept so the test can check below that a second init reuses the same
		// object.
		Object loader = field(tt, "mTTAdNative");
		idle();
		assertTrue(events.containsAll(Arrays.asList("loaded toutiao AD t1AD", "loaded toutiao NativeAD t1NativeAD")));
		assertNotNull(Redis.getKey("TTSplashAd"));
		// The TT video load reports only after 3000 ms of main looper time, unlike the other
		// types, which report on the first idle.
		assertFalse(events.contains("loaded toutiao Video t1Video"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(events.contains("loaded toutiao Video t1Video"));
		tt.init("ttApp", ids("t1"));
		// == compares identity, so the second init must keep the loader rather than build a new
		// one.
		assertTrue(loader == field(tt, "mTTAdNative"));

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Standard output is captured to read the AppLog lines the plays print; the finally
		// restores it even when an assertion fails.
		System.setOut(new PrintStream(buf, true));
		try {
			PushItem video = new PushItem(PushType.Video, "t1Video");
			for (int i = 0; i < 11; i++) {
				idle();
				tt.showVideo(0, video);
				// The first play takes the cached video out of Redis; by the end a reload has put
				// one back.
				if (i == 0) {
					assertNull(Redis.getKey("t1Video"));
				}
				idle();
			}
		} finally {
			System.setOut(out);
		}
		assertEquals(11, events.stream().filter(e -> e.equals("completion toutiao Video t1Video")).count());
		assertNotNull(Redis.getKey("t1Video"));
		assertTrue(buf.toString().contains("AppLog ad_num_1 {\"ad_1\":\"1\"}"));
		assertTrue(buf.toString().contains("AppLog ad_num_3 {\"ad_3\":\"3\"}"));
		assertEquals(10, activity.getSharedPreferences("haspay_ment_file", 0).getInt("videosucnum", 0));
	}

	@Test
	public void ttShowsFeedExpressAndSplashAds() throws Exception {
		TTManager tt = TTManager.getInstance();
		tt.init("ttApp", ids("t2"));
		idle();
		// TT's showAd starts its activity only after an idle, unlike GDT's showAd.
		tt.showAd(0, new PushItem(PushType.AD, "t2AD"));
		idle();
		assertEquals(TTNativeExpressActivity.class.getName(), nextActivity().getComponent().getClassName());
		tt.showNativeAd(0, new PushItem(PushType.NativeAD, "t2NativeAD"));
		waitUntil(() -> events.contains("completion toutiao NativeAD t2NativeAD"));
		tt.showOpenAd(0, new PushItem(PushType.OpenAD, "t2OpenAD"));
		assertEquals(TTSplashActivity.class.getName(), nextActivity().getComponent().getClassName());
		// Asking about an id never loaded answers false but starts a load for it, which the next
		// idle puts into Redis under that id.
		assertFalse(tt.isReady(new PushItem(PushType.Video, "t2Other")));
		idle();
		assertNotNull(Redis.getKey("t2Other"));
	}

	@Test
	public void adActivitiesShowTheirAdAndFinishWhenClosed() throws Exception {
		// Both channels are set up so the activities built below find their loaded ads.
		GDTManager.getInstance().init("gdtApp", ids("g3"));
		TTManager.getInstance().init("ttApp", ids("t3"));
		idle();
		// Each of these activities reads the unit id from Redis posid when it is created, so the
		// key is set before building it.
		Redis.setKey("posid", "g3NativeAD");
		finishesOnClose(Robolectric.buildActivity(GDTNativeExpressActivity.class).setup().get());
		assertTrue(events.contains("completion gdt NativeAD g3NativeAD"));
		finishesOnClose(Robolectric.buildActivity(GDTNativeXRActivity.class).setup().get());
		Redis.setKey("posid", "t3AD");
		finishesOnClose(Robolectric.buildActivity(TTNativeExpressActivity.class).setup().get());
		// The GDT splash takes its id from the pos_id extra, in the same way the showOpenAd intent
		// gives it.
		Intent splash = new Intent(activity, GDTSplashADActivity.class).putExtra("pos_id", "g3OpenAD");
		Activity gdtSplash = Robolectric.buildActivity(GDTSplashADActivity.class, splash).setup().get();
		Activity ttSplash = Robolectric.buildActivity(TTSplashActivity.class).setup().get();
		assertFalse(gdtSplash.isFinishing() || ttSplash.isFinishing());
		// The splashes close themselves after 3000 ms of main looper time, not at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(gdtSplash.isFinishing() && ttSplash.isFinishing());
	}

	/**
	 * Expects the activity's root view to hold exactly two children, with the ad at index 0 and
	 * the close control at index 1; clicking the second must finish the activity.
	 */
	private static void finishesOnClose(BaseAdActivity a) {
		assertFalse(a.isFinishing());
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) a
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, root.getChildCount());
		root.getChildAt(1).performClick();
		assertTrue(a.isFinishing());
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class and not its superclasses, so the
		// field must be declared there.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
