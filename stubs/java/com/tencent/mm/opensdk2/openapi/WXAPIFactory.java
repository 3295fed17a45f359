// Stand-in for the WeChat open SDK, outside code that cannot be had here: the api opens the mini
// program through an intent to the WeChat app.
package com.tencent.mm.opensdk2.openapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk2.modelbiz.WXLaunchMiniProgram;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			public boolean sendReq(WXLaunchMiniProgram.Req req) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business/?appid=" + appId
						+ "&username=" + req.userName + "&path=" + req.path));
				intent.setPackage("com.tencent.mm");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
