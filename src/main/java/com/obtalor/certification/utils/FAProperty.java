package com.obtalor.certification.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/** Reads a properties file from the assets; a missing or unreadable file gives empty properties. */
public class FAProperty {

	public static Properties getProperty(Context context, String assetPath) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(assetPath);
			try {
				properties.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// no such asset: empty properties
		}
		return properties;
	}
}
