// Stand-in for the WeChat open SDK, outside code that cannot be had here: a mini-program launch
// request.
package com.tencent.mm.opensdk2.modelbiz;

public class WXLaunchMiniProgram {
	public static class Req {
		public String userName;
		public String path;
		public int miniprogramType;
	}
}
