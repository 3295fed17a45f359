package com.obtalor.certification.api;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.PreventAddiction;

public class PreventAddictionModule {

	/** Starts the play-time recording for a minor or a guest while prevent-addiction is on. */
	public static void initPreventAddiction(String userName, boolean isGuest, int age) {
		Clog.i("initPreventAddiction: " + userName + ", " + isGuest + ", " + age);
		if (CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
			PreventAddiction.initRecordingtime();
		}
	}
}
