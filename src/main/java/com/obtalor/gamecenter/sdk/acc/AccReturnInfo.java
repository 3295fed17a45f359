package com.obtalor.gamecenter.sdk.acc;

/** The result of an account call: the server's status and message, and the user on success. */
public class AccReturnInfo {
	public int status;
	public String msg = "";
	public AccUser muser;
}
