package com.games.gp.sdks.ad.channel;

import java.util.concurrent.ConcurrentHashMap;

/** The process-wide cache of loaded ads and the values handed to the ad activities. */
public class Redis {

	private static final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();

	/** Stores the value under the key; null removes it. */
	public static void setKey(String key, Object value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	public static Object getKey(String key) {
		return map.get(key);
	}
}
