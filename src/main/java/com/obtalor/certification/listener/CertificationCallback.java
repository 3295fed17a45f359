/*
 * Certification outcome callback: success or failure, each carrying an untyped result object.
 */
package com.obtalor.certification.listener;

public interface CertificationCallback {
	void OnSuccess(Object result);

	void onFail(Object result);
}
