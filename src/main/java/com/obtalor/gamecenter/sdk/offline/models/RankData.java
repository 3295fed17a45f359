package com.obtalor.gamecenter.sdk.offline.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The addRankData records the server did not take, kept to be sent again. */
public class RankData {

	private final List<String> records = new ArrayList<String>();

	public synchronized void add(String record) {
		records.add(record);
	}

	public synchronized void clear() {
		records.clear();
	}

	/** The records as a JSON array, each as JSON where it parses, else as text. */
	public synchronized String toJson(RankData rankData) {
		JSONArray array = new JSONArray();
		for (String r : rankData.records) {
			try {
				array.put(new JSONObject(r));
			} catch (Exception e) {
				array.put(r);
			}
		}
		return array.toString();
	}
}
