/*
 * Plain mutable holder for the fields of a pay-centre submission, with one getter and one setter
 * per field and no logic. Every value, amounts included, is a String that stays null until set.
 */
package com.lanteza.game.bean;

/**
 * An order as submitted to the pay centre: the game order plus the chosen pay method and voucher.
 */
public class PayInfoWrapper {
	/**
	 * Shares userName, amount, order, playerName, productName and extra with PayOrderInfo. It
	 * keeps a single serverNum where that class has serverId and serverName, and no code here
	 * copies between the two.
	 */
	private String userName;
	private String serverNum;
	private String bank;
	private String playerName;
	private String extra;
	/**
	 * Not parsed or checked here, so any format rule for amount and deduction rests with the code
	 * that sets them.
	 */
	private String amount;
	private String order;
	private String productName;
	private String vouType;
	private String deduction;
	private String vouKey;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getServerNum() {
		return serverNum;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getVouType() {
		return vouType;
	}

	public void setVouType(String vouType) {
		this.vouType = vouType;
	}

	public String getDeduction() {
		return deduction;
	}

	public void setDeduction(String deduction) {
		this.deduction = deduction;
	}

	public String getVouKey() {
		return vouKey;
	}

	public void setVouKey(String vouKey) {
		this.vouKey = vouKey;
	}
}
