/*
 * Mutable String holder for a game order, with a copy constructor for taking an independent
 * snapshot.
 */
package com.lanteza.game.bean;

/**
 * The game's order: amount, order id, role and server, product and extra data.
 */
public class PayOrderInfo {
	private String userName;
	private String amount;
	private String order;
	private String playerName;
	private String playerId;
	private String serverId;
	private String serverName;
	private String productName;
	private String extra;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public PayOrderInfo() {
	}

	/**
	 * Copies all nine fields one by one. Because Strings are immutable, later setter calls on
	 * either object do not affect the other. A null src throws NullPointerException.
	 */
	public PayOrderInfo(PayOrderInfo src) {
		userName = src.userName;
		amount = src.amount;
		order = src.order;
		playerName = src.playerName;
		playerId = src.playerId;
		serverId = src.serverId;
		serverName = src.serverName;
		productName = src.productName;
		extra = src.extra;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	/**
	 * playerId has a setter but no getter, so outside code can write it but can never read it back
	 * through this class.
	 */
	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
