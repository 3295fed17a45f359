package com.obtalor.gamecenter.sdk.offline.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** The game-ad page: the ads ("ads": [{id, title, url, position}]) of the activity list. */
public class GameAdBiz {

	private static final GameAdBiz instance = new GameAdBiz();
	private final Set<Integer> hidden = new HashSet<Integer>();

	public static GameAdBiz getInstance() {
		return instance;
	}

	/** An ad switched off stays out of the page. */
	public void isShowAd(int adid, boolean isShow) {
		if (isShow) {
			hidden.remove(adid);
		} else {
			hidden.add(adid);
		}
	}

	/** Shows the page for the ads of Global.activityList that are switched on. */
	public void showInitAd() {
		List<JSONObject> ads = new ArrayList<JSONObject>();
		JSONArray list = ads(Global.activityList);
		for (int i = 0; i < list.length(); i++) {
			JSONObject ad = list.optJSONObject(i);
			if (ad != null && !hidden.contains(ad.optInt("id"))) {
				ads.add(ad);
			}
		}
		showAds(ads);
	}

	JSONObject adAt(String activityList, int position) {
		JSONArray list = ads(activityList);
		for (int i = 0; i < list.length(); i++) {
			JSONObject ad = list.optJSONObject(i);
			if (ad != null && ad.optInt("position", -1) == position) {
				return ad;
			}
		}
		return null;
	}

	/** A list of the ads' titles; choosing one opens its page. */
	void showAds(final List<JSONObject> ads) {
		if (ads.isEmpty()) {
			return;
		}
		String[] titles = new String[ads.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ads.get(i).optString("title");
		}
		new AlertDialog.Builder(SdkAPI.getActivity())
				.setTitle(Res.getString(SdkAPI.getContext(), Res.string.game_ad_activity, ""))
				.setItems(titles, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SingleAPI.showWebViewByDialog(ads.get(which).optString("url"), new HashMap<String, String>());
					}
				}).show();
	}

	private static JSONArray ads(String activityList) {
		try {
			JSONArray ads = new JSONObject(activityList).optJSONArray("ads");
			return ads == null ? new JSONArray() : ads;
		} catch (Exception e) {
			return new JSONArray();
		}
	}
}
