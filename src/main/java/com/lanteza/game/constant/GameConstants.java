package com.lanteza.game.constant;

/**
 * Runtime switches of the SDK.
 */
public class GameConstants {
	/** Aggregator channel from the mergeInit ChannelKey (1-9). */
	public static int channelType;
	/** Set while the SDK runs under an aggregator channel (mergeInit). */
	public static boolean useChannel;
	/** Picks the Http* (true) or Legacy* (false) login and register tasks. */
	public static boolean useHttp = true;
}
