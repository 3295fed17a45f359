/*
 * Posts runnables to the main thread through one Handler; doInit must run before runUIThread,
 * otherwise mHandler is still null.
 */
package com.obtalor.certification.utils;

import android.os.Handler;
import android.os.Looper;

public class GHandler {
	private static Handler mHandler = null;

	public static void doInit(){
		mHandler = new Handler(Looper.getMainLooper());
	}
	public static void runUIThread(Runnable runnable) {
		mHandler.post(runnable);
	}
}
