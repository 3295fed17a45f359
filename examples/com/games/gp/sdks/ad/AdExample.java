/*
 * Runs the ad channel flow under Robolectric and prints each listener event and each ad activity
 * started. It registers a printing listener with AdSDKApi, then picks GDTManager or TTManager from
 * the "channel" property and gives it the unit id "unit_<type>" for four types. Next it lets the
 * main looper run 3.5 s of simulated time. Each type named in "shows" then becomes a PushItem sent
 * to the matching show method. AdSDKApi.init must come first, because BaseChannel takes its
 * activity and listener from there.
 */
package com.games.gp.sdks.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.GDTManager;
import com.games.gp.sdks.ad.channel.TTManager;
import com.games.gp.sdks.ad.models.PushItem;
import com.games.gp.sdks.ad.models.PushType;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part: mvn -q test -Dtest=AdExample -Dchannel=tt -Dshows=Video,AD,NativeAD,OpenAD
 * Inits the ad SDK and one channel (gdt or tt) with an id for each type, then shows the types
 * named, printing each listener event and each ad activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdSDKApi.init(activity, new AdSDKApi.AdListener() {
			public void onAdLoaded(ChannelType channel, PushType type, String unitId) {
				System.out.println("loaded " + channel + " " + type + " " + unitId);
			}

			public void onAdCompletion(ChannelType channel, PushType type, String unitId) {
				System.out.println("completion " + channel + " " + type + " " + unitId);
			}

			public void onAdPlayError(ChannelType channel, PushType type, String unitId, String msg) {
				System.out.println("error " + channel + " " + type + " " + unitId + " " + msg);
			}
		});
		// Only the exact value "gdt" selects GDTManager, and it is also the default; any other
		// value selects TTManager.
		BaseChannel channel = "gdt".equals(System.getProperty("channel", "gdt")) ? GDTManager.getInstance()
				: TTManager.getInstance();
		Map<PushType, List<String>> ids = new HashMap<PushType, List<String>>();
		// No ids are given for Banner or PopBanner, so getAdParams returns an empty list for them.
		for (PushType t : new PushType[] { PushType.AD, PushType.Video, PushType.NativeAD, PushType.OpenAD }) {
			// This uses the same id formula as the show loop, so for example Video is configured
			// as "unit_Video" and shown as "unit_Video".
			ids.put(t, Arrays.asList("unit_" + t));
		}
		channel.init("app_1", ids);
		// Advances the main looper's clock by 3500 ms and runs every task due by then, so work
		// that channel init posted with a delay happens before the first show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		for (String show : System.getProperty("shows", "Video").split(",")) {
			// valueOf is case-sensitive, so "video" throws IllegalArgumentException.
			PushItem item = new PushItem(PushType.valueOf(show.trim()), "unit_" + show.trim());
			System.out.println("> show " + show + ", ready=" + channel.isReady(item));
			switch (item.mUnitType) {
			case Video:
				channel.showVideo(0, item);
				break;
			case AD:
				channel.showAd(0, item);
				break;
			case NativeAD:
				channel.showNativeAd(0, item);
				break;
			// Both OpenAD and any Banner or PopBanner named in "shows" reach showOpenAd.
			default:
				channel.showOpenAd(0, item);
			}
			shadowOf(Looper.getMainLooper()).idle();
			// Takes and removes one recorded intent per show; it is null when the show started no
			// activity.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				System.out.println("started " + started.getComponent().getShortClassName());
			}
		}
	}
}
