package com.games.gp.sdks.ad.models;

/** One ad to show: its unit id and type. */
public class PushItem {

	public String mUnitId;
	public PushType mUnitType;

	public PushItem(PushType type, String unitId) {
		mUnitType = type;
		mUnitId = unitId;
	}
}
