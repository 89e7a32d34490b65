/*
 * Server answer carrying the user's platform-coin balance as a whole number.
 */
package com.lanteza.game.bean.response;

/**
 * Platform-coin balance.
 */
public class LBBalanceResponse extends ResultWrapper {
	private int coin;

	public int getCoin() {
		return coin;
	}
}
