// Stand-in for the GDT (Tencent) ad SDK, outside code that cannot be had here: loads express ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Later;

import java.util.ArrayList;
import java.util.List;

/**
 * The ADSize and loadAD's count are ignored and one view always arrives, never onNoAD, where GDT
 * loads up to count ads.
 */
public class NativeExpressAD {

	public interface NativeExpressADListener {
		void onADLoaded(List<NativeExpressADView> ads);

		void onRenderSuccess(NativeExpressADView adView);

		void onRenderFail(NativeExpressADView adView);

		void onADExposure(NativeExpressADView adView);

		void onADClicked(NativeExpressADView adView);

		void onADClosed(NativeExpressADView adView);

		void onADLeftApplication(NativeExpressADView adView);

		void onNoAD(AdError error);

		void onADOpenOverlay(NativeExpressADView adView);

		void onADCloseOverlay(NativeExpressADView adView);
	}

	private final Context context;
	private final String posId;
	private final NativeExpressADListener listener;
	private VideoOption videoOption;

	public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
		this.context = context;
		this.posId = posId;
		this.listener = listener;
	}

	public void setVideoOption(VideoOption option) {
		videoOption = option;
	}

	public void loadAD(final int count) {
		Later.run(new Runnable() {
			public void run() {
				List<NativeExpressADView> ads = new ArrayList<NativeExpressADView>();
				ads.add(new NativeExpressADView(context, posId, listener));
				listener.onADLoaded(ads);
			}
		});
	}
}
