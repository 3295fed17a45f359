package com.games.gp.sdks.ad.models;

/** The kinds of ad a channel can serve. */
public enum PushType {
	AD, Video, OpenAD, NativeAD, Banner, PopBanner
}
