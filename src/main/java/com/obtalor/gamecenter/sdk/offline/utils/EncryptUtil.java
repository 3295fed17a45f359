package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

/** Encodes the data handed to the SDK's web pages: UTF-8, then URL-safe Base64 on one line. */
public class EncryptUtil {

	public static String encrypt(String data) {
		if (data == null) {
			return "";
		}
		try {
			return Base64.encodeToString(data.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
