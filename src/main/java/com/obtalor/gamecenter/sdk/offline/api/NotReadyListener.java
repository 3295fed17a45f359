package com.obtalor.gamecenter.sdk.offline.api;

/** Hears the spread SDK's page close. */
public interface NotReadyListener {
	void OnResult();
}
