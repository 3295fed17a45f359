package com.obtalor.certification.api;

/** The game's own login screen, shown when an online guest's time is used up. */
public interface ILogin {
	void onshow();
}
