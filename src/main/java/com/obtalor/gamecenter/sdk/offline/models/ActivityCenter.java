package com.obtalor.gamecenter.sdk.offline.models;

import org.json.JSONObject;

/** One entry of the activity center: type 0 is a web page opened directly. */
public class ActivityCenter {

	private final String id;
	private final int type;
	private final String name;

	public ActivityCenter(JSONObject json) {
		id = json.optString("id", "");
		type = json.optInt("type", 0);
		name = json.optString("name", id);
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
