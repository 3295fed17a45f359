package com.obtalor.PaymentSdkV2.Logic;

/** Answers to the game: code 100 for success, 101 for failure, with a message and optional data. */
public interface PaymentCallback {
	void onCallback(int code, String msg, String data);
}
