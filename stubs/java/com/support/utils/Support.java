// Stand-in for the outside support library (com.support.utils.Support): real HTTP POST of JSON,
// android logging, and parse, which passes its text through unchanged (no decoding).
package com.support.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Support {

	/** POSTs the JSON and returns the answer's body, or "" on any failure. */
	public static String post2(String url, JSONObject json) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write((json == null ? "{}" : json.toString()).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			Log.e("Support", "post " + url + ": " + e);
			return "";
		}
	}

	/** The validating post: the same request. */
	public static String post4(String url, JSONObject json) {
		return post2(url, json);
	}

	/** Passes the text through unchanged: this stand-in decodes nothing. */
	public static String parse(String text, int type) {
		return text;
	}

	public static void printI(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void printE(String tag, String msg) {
		Log.e(tag, msg);
	}
}
