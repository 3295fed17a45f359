package com.games.gp.sdks.ad;

import android.app.Activity;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

/** The game's entry to the ad SDK: its activity, and the listener that hears every channel. */
public class AdSDKApi {

	public interface AdListener {
		void onAdLoaded(ChannelType channel, PushType type, String unitId);

		void onAdCompletion(ChannelType channel, PushType type, String unitId);

		void onAdPlayError(ChannelType channel, PushType type, String unitId, String msg);
	}

	private static Activity mActivity;
	private static AdListener mListener;

	public static void init(Activity activity, AdListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public static Activity GetContext() {
		return mActivity;
	}

	public static AdListener getListener() {
		return mListener;
	}
}
