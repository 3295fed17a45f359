package com.obtalor.certification.api;

import com.obtalor.certification.listener.Action;

/** A login-result callback that hands the retry answer on as 1 (true) or 0. */
public abstract class CertifiactionCallback implements Action<Boolean> {

	@Override
	public void onResult(Boolean value) {
		onCallBack(value != null && value ? 1 : 0);
	}

	public abstract void onCallBack(int i);
}
