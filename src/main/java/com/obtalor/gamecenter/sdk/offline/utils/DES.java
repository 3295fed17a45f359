package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * Decrypts nothing: this build has no decoder for the SDK's hidden strings, so decrypt passes its
 * text through unchanged.
 */
public class DES {

	public DES(String key) {
	}

	public String decrypt(String text) {
		return text;
	}
}
