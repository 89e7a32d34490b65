package com.lanteza.game.bean;

/**
 * A gift the user has claimed, with its key.
 */
public class UserOwnGift {
	private String gift_name;
	private String gift_key;
	private String gift_etime;
	private String game_log;

	public String getGift_name() {
		return gift_name;
	}

	public String getGift_key() {
		return gift_key;
	}

	public String getGift_etime() {
		return gift_etime;
	}

	public String getGame_log() {
		return game_log;
	}
}
