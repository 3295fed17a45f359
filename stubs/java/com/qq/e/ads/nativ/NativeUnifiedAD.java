// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: loads one unified native ad.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.Later;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
	private final String posId;
	private final NativeADUnifiedListener listener;

	public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
		this.posId = posId;
		this.listener = listener;
	}

	public void loadData(final int count) {
		Later.run(new Runnable() {
			public void run() {
				List<NativeUnifiedADData> ads = new ArrayList<NativeUnifiedADData>();
				ads.add(new NativeUnifiedADData(posId));
				listener.onADLoaded(ads);
			}
		});
	}
}
