/*
 * Keeps one channel's app id and its unit ids per PushType. init replaces both, then runs the init
 * hooks for AD, Video, NativeAD, OpenAD and Banner, in that order, for each type the subclass's
 * hasAdType accepts. The base show methods only log. Subclasses report through onAdLoaded,
 * onAdCompletion and onAdPlayError, which log and forward to AdSDKApi's listener tagged with
 * getChannel(). The activity also comes from AdSDKApi, so AdSDKApi.init must come first.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushItem;
import com.games.gp.sdks.ad.models.PushType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad channel. init takes the channel's app id and its unit ids per type, then runs the
 * channel's doInit*Logic for each type it has; results reach AdSDKApi's listener.
 */
public abstract class BaseChannel {

	private String mAppId = "";
	private final Map<PushType, List<String>> mParams = new HashMap<PushType, List<String>>();

	public void init(String appId, Map<PushType, List<String>> unitIds) {
		mAppId = appId;
		// Clearing first means types configured by an earlier init do not survive. putAll copies
		// only references, so the caller's lists are shared.
		mParams.clear();
		mParams.putAll(unitIds);
		// PopBanner has no init hook, so it is never initialised here.
		if (hasAdType(PushType.AD)) {
			doInitAdLogic();
		}
		if (hasAdType(PushType.Video)) {
			doInitVideoLogic();
		}
		if (hasAdType(PushType.NativeAD)) {
			doInitNativeLogic();
		}
		if (hasAdType(PushType.OpenAD)) {
			doInitOpenAdLogic();
		}
		if (hasAdType(PushType.Banner)) {
			doInitBannerLogic();
		}
	}

	/** The unit ids configured for the type (empty when none). */
	public List<String> getAdParams(PushType type) {
		List<String> list = mParams.get(type);
		// A missing type gets a fresh empty list each call, so adding to it changes nothing. A
		// configured type returns the stored list itself.
		return list == null ? new ArrayList<String>() : list;
	}

	public String getAppId() {
		return mAppId;
	}

	public Activity getActivity() {
		// This is null until AdSDKApi.init has run.
		return AdSDKApi.GetContext();
	}

	protected void logI(String msg) {
		Logger.i(getChannel() + ": " + msg);
	}

	protected void doInitAdLogic() {
	}

	protected void doInitVideoLogic() {
	}

	protected void doInitNativeLogic() {
	}

	protected void doInitOpenAdLogic() {
	}

	protected void doInitBannerLogic() {
	}

	public void showAd(int position, PushItem item) {
		logI("showAd " + position + " " + item.mUnitId);
	}

	public void showVideo(int position, PushItem item) {
		logI("showVideo " + position + " " + item.mUnitId);
	}

	public void showNativeAd(int position, PushItem item) {
		logI("showNativeAd " + position + " " + item.mUnitId);
	}

	public void showOpenAd(int position, PushItem item) {
		logI("showOpenAd " + position + " " + item.mUnitId);
	}

	protected void onAdLoaded(PushType type, String unitId) {
		logI("loaded " + type + " " + unitId);
		// Events raised before a listener is registered are only logged.
		if (AdSDKApi.getListener() != null) {
			AdSDKApi.getListener().onAdLoaded(getChannel(), type, unitId);
		}
	}

	protected void onAdCompletion(PushType type, String unitId) {
		logI("completion " + type + " " + unitId);
		if (AdSDKApi.getListener() != null) {
			AdSDKApi.getListener().onAdCompletion(getChannel(), type, unitId);
		}
	}

	protected void onAdPlayError(PushType type, String unitId, String msg) {
		logI("error " + type + " " + unitId + " " + msg);
		if (AdSDKApi.getListener() != null) {
			AdSDKApi.getListener().onAdPlayError(getChannel(), type, unitId, msg);
		}
	}

	public abstract ChannelType getChannel();

	/**
	 * The answer decides which init hooks run in init, besides having a unit list configured.
	 */
	public abstract boolean hasAdType(PushType type);

	public abstract boolean validateParam(PushType type);

	public abstract boolean isReady(PushItem item);

	public abstract void reloadAd(PushType type, String unitId);
}
