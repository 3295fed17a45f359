/*
 * Consults the payment SDK's current channel adapter for certification and prevent-addiction; each
 * check answers false when no adapter is set, so the SDK's own flow runs.
 */
package com.obtalor.certification.biz;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.listener.CertificationCallback;

/** Asks the payment SDK's current channel adapter; with none, the SDK's own certification runs. */
public class PlatChecker {

	public static boolean checkHasChannelCertification() {
		PlatformAdapter adapter = PlatformAdapter.getCurrentAdapter();
		return adapter != null && adapter.hasChannelCertification();
	}

	public static boolean checkHasChannelPreventAddition() {
		PlatformAdapter adapter = PlatformAdapter.getCurrentAdapter();
		return adapter != null && adapter.hasChannelPreventAddition();
	}

	public static void showChannelCertification(CertificationCallback callback) {
		PlatformAdapter adapter = PlatformAdapter.getCurrentAdapter();
		// Without an adapter nothing is shown and the callback is never answered.
		if (adapter != null) {
			adapter.showCertification(callback);
		}
	}
}
