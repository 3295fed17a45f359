package com.obtalor.gamecenter.sdk.acc;

/** The 50011 mode's login data: the uid (guid) of the user logged in. */
public class AccUserLoginData {

	private static final AccUserLoginData instance = new AccUserLoginData();
	private String guid = "";

	public static AccUserLoginData Instance() {
		return instance;
	}

	public String getGuid() {
		if (guid.isEmpty() && AccMgr.getInstance().getLoginedUser() != null) {
			guid = AccMgr.getInstance().getLoginedUser().getUid();
		}
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
