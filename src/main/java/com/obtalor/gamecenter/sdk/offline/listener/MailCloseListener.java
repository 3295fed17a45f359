package com.obtalor.gamecenter.sdk.offline.listener;

/** Hears the mail page close. */
public interface MailCloseListener {
	void onClose();
}
