/*
 * Read-only view of one recharge with getters only; no setter or constructor here assigns the
 * fields, and every value, amount included, is a String.
 */
package com.lanteza.game.bean;

/**
 * One finished recharge.
 */
public class PayRecord {
	private String recharge_pidOrder;
	private String recharge_finishTime;
	private String recharge_bank;
	private String recharge_amount;

	public String getRecharge_pidOrder() {
		return recharge_pidOrder;
	}

	public String getRecharge_finishTime() {
		return recharge_finishTime;
	}

	public String getRecharge_bank() {
		return recharge_bank;
	}

	public String getRecharge_amount() {
		return recharge_amount;
	}
}
