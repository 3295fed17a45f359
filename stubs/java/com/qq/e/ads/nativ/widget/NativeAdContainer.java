// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: the view that holds a native ad.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
	public NativeAdContainer(Context context) {
		super(context);
	}
}
