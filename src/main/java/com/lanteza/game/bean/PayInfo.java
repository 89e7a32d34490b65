package com.lanteza.game.bean;

/**
 * A pay method of the pay centre; payimg is its icon URL.
 */
public class PayInfo {
	private String bank;
	private String payimg;

	public String getBank() {
		return bank;
	}

	public String getPayimg() {
		return payimg;
	}
}
