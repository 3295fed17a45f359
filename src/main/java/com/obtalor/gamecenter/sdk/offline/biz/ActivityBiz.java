package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

/** The game's activity data, which the mail, activity and ad pages send or show. */
public class ActivityBiz {

	private static final ActivityBiz instance = new ActivityBiz();

	public static ActivityBiz getInstance() {
		return instance;
	}

	public void refreshActivityData(String data) {
		try {
			Global.activityData.data = new JSONObject(data);
			Global.isShowFullPage = Global.activityData.data.has("fullPage");
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/** Shows the ad of the activity data at that position. */
	public void showInitAdByPosition(int position) {
		JSONObject ad = GameAdBiz.getInstance().adAt(Global.activityData.toJson(Global.activityData), position);
		if (ad != null) {
			GameAdBiz.getInstance().showAds(java.util.Collections.singletonList(ad));
		}
	}
}
