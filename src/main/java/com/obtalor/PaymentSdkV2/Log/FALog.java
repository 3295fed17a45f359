package com.obtalor.PaymentSdkV2.Log;

import com.support.utils.Support;

/** The payment SDK's log, under the tag "Payment" unless one is given. */
public class FALog {

	private static final String TAG = "Payment";

	public static void i(String msg) {
		Support.printI(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Support.printI(tag, msg);
	}

	public static void e(String msg) {
		Support.printE(TAG, msg);
	}
}
