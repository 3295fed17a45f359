// Stand-in for the TT (Pangle) ad SDK, outside code that cannot be had here: one feed ad's texts.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd {
	private final String codeId;

	TTFeedAd(String codeId) {
		this.codeId = codeId;
	}

	public String getTitle() {
		return "Feed ad " + codeId;
	}

	public String getDescription() {
		return "stand-in feed ad for " + codeId;
	}
}
