/*
 * Certification outcome listener; the toast dialog passes its type to OnSuccess.
 */
package com.obtalor.certification.listener;

public interface CertificationLTListener {
	void OnSuccess(Object result);

	void onFail(Object result);
}
