/*
 * Redirects the inherited alliance requests to this account mode's endpoints by overriding the
 * bless and planet URL getters, all built by one helper.
 */
package com.obtalor.gamecenter.sdk.acc;

import com.obtalor.gamecenter.sdk.alliance.AllianceNet;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;

/** The alliance requests of the 50011 account mode, with its bless and planet endpoints. */
public class AccAllianceNet extends AllianceNet {

	private static String getPath(String method) {
		// Every URL is the alliance root plus ultalliance/ plus the method, so blessList gives
		// root + ultalliance/blessList; the root is read again on each call.
		return URLConfig.getAlianceRoot() + "ultalliance/" + method;
	}

	@Override
	protected String getBlessPublishUrl() {
		return getPath("blessPublish");
	}

	@Override
	protected String getBlessPrayUrl() {
		return getPath("blessPray");
	}

	@Override
	protected String getBlessListUrl() {
		return getPath("blessList");
	}

	@Override
	protected String getBlessBeenWsUrl() {
		return getPath("blessBeenWs");
	}

	@Override
	protected String getPlanetListUrl() {
		return getPath("getPlanetList");
	}

	@Override
	protected String getPlanetWarRankUrl() {
		return getPath("getPlanetWarRank");
	}

	@Override
	protected String getPlanetWarRivalInfoUrl() {
		return getPath("getPlanetWarRivalInfo");
	}

	@Override
	protected String setPlanetWarResultUrl() {
		return getPath("setPlanetWarResult");
	}

	@Override
	protected String setfetchRankByTypeUrl() {
		return getPath("fetchRankByType");
	}
}
