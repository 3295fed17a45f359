// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: an error's code and message.
package com.qq.e.comm.util;

public class AdError {
	private final int code;
	private final String msg;

	public AdError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMsg() {
		return msg;
	}
}
