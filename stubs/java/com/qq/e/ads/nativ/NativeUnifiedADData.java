// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: one unified native ad. The stand-in
// serves an app ad ("not installed") with a title, a description and one image URL; a click on a
// bound view reports onADClicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Arrays;
import java.util.List;

public class NativeUnifiedADData {
	private final String posId;
	private NativeADEventListener listener;
	public int appStatus = 0;
	public int progress = 0;
	public boolean appAd = true;

	public NativeUnifiedADData(String posId) {
		this.posId = posId;
	}

	public int getAdPatternType() {
		return 1;
	}

	public boolean isAppAd() {
		return appAd;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public int getProgress() {
		return progress;
	}

	public String getTitle() {
		return "Ad " + posId;
	}

	public String getDesc() {
		return "stand-in native ad for " + posId;
	}

	public String getIconUrl() {
		return "";
	}

	public String getImgUrl() {
		return "";
	}

	public List<String> getImgList() {
		return Arrays.asList("", "", "");
	}

	public void setNativeAdEventListener(NativeADEventListener listener) {
		this.listener = listener;
	}

	public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
			List<View> clickViews) {
		for (View v : clickViews) {
			if (v != null) {
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (listener != null) {
							listener.onADClicked();
						}
					}
				});
			}
		}
		if (listener != null) {
			listener.onADExposed();
		}
	}
}
