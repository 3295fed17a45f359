package com.obtalor.gamecenter.sdk.offline.models;

/** A server answer: its status, message and parsed body. */
public class Protocol {
	public int status;
	public String msg = "";
	public Object body;
}
