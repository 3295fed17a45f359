package com.obtalor.certification.listener;

public interface CertificationTipsListener {
	/** 1 allows the payment, 0 refuses it. */
	void onResult(int result);
}
