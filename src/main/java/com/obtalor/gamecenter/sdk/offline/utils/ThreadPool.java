package com.obtalor.gamecenter.sdk.offline.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one pool the SDK's background requests share. */
public class ThreadPool {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static ExecutorService getThreadPool() {
		return pool;
	}
}
