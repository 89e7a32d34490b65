package com.lanteza.game.bean;

/**
 * A gift of the game: remaining number out of total, and whether the user already has it.
 */
public class GameGift {
	private String gift_id;
	private String gift_name;
	private String gift_content;
	private String gift_etime;
	private int gift_number;
	private int gift_total;
	private boolean had_get;

	public String getGift_id() {
		return gift_id;
	}

	public String getGift_name() {
		return gift_name;
	}

	public String getGift_content() {
		return gift_content;
	}

	public String getGift_etime() {
		return gift_etime;
	}

	public int getGift_number() {
		return gift_number;
	}

	public int getGift_total() {
		return gift_total;
	}

	public boolean isHad_get() {
		return had_get;
	}

	public void setHad_get(boolean had_get) {
		this.had_get = had_get;
	}
}
