/*
 * Tags each listener event BaseChannel forwards with its channel.
 */
package com.games.gp.sdks.ad.channel;

public enum ChannelType {
	gdt, toutiao
}
