package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;

import java.util.ArrayList;

import org.json.JSONArray;

/** The activity centers named by the pack list's param "activityCenter". */
public class ActivityCenterBiz {

	private static final ActivityCenterBiz instance = new ActivityCenterBiz();

	public ArrayList<ActivityCenter> activityCenters = new ArrayList<ActivityCenter>();

	/** Reads the centers from the current pack list. */
	public static ActivityCenterBiz getInstance() {
		ArrayList<ActivityCenter> centers = new ArrayList<ActivityCenter>();
		JSONArray list = Global.packListJson == null || Global.packListJson.optJSONObject("param") == null ? null
				: Global.packListJson.optJSONObject("param").optJSONArray("activityCenter");
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i) != null) {
				centers.add(new ActivityCenter(list.optJSONObject(i)));
			}
		}
		instance.activityCenters = centers;
		return instance;
	}
}
