package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/** The game's activity data (ads, totalPrice, ...) as refreshActivityData last set it. */
public class ActivityData {

	public JSONObject data = new JSONObject();

	public String toJson(ActivityData activityData) {
		return activityData == null ? "{}" : activityData.data.toString();
	}
}
