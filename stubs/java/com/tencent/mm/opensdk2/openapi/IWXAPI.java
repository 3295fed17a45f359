// Stand-in for the WeChat open SDK, outside code that cannot be had here: a request is started as
// an intent to the WeChat app.
package com.tencent.mm.opensdk2.openapi;

import com.tencent.mm.opensdk2.modelbiz.WXLaunchMiniProgram;

public interface IWXAPI {
	boolean sendReq(WXLaunchMiniProgram.Req req);
}
