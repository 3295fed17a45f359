package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/** The SDK's strings, read once from localize.xml: {@code <string name="key">text</string>}. */
public class LocalizeUtil {

	private static LocalizeUtil instance;
	private final HashMap<String, String> values = new HashMap<String, String>();

	/** The loaded strings, or null before getInstance(context, in) has read them. */
	public static LocalizeUtil getInstance(Context context) {
		return instance;
	}

	public static LocalizeUtil getInstance(Context context, InputStream in) throws Exception {
		LocalizeUtil util = new LocalizeUtil();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		String key = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
				key = parser.getAttributeValue(null, "name");
			} else if (event == XmlPullParser.TEXT && key != null) {
				util.values.put(key, parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				key = null;
			}
		}
		instance = util;
		return instance;
	}

	public String getValueByKey(String key) {
		return values.get(key);
	}
}
