package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

/** Records a click event of the SDK's pages on the game server. */
public class MeasureSHowHelper {

	/** The comment guide's market button. */
	public static void StartMeasure() {
		StartMeasure("Android_GoToMarket");
	}

	public static void StartMeasure(final String event) {
		new Thread() {
			public void run() {
				PlaneBiz.getInstance().addGameClickLog(event, 1, 0);
			}
		}.start();
	}
}
