/*
 * Mutable String record of an account with two ways to duplicate it: a field-by-field copy
 * constructor and clone. Every field is an immutable String, so with both ways, setter calls on
 * the original do not reach the copy.
 */
package com.lanteza.game.bean;

/**
 * An account: the logged-in user of the session, or one saved on the device.
 */
public class UserInfo implements Cloneable {
	private String userId;
	private String account;
	private String userName;
	private String password;
	private String img;
	private String tele;
	/**
	 * token, gameToken and password are stored exactly as set; nothing here checks, trims or
	 * encodes them.
	 */
	private String token;
	/**
	 * lastLoginTime is a String, so this class enforces no time format.
	 */
	private String lastLoginTime;
	private String gameId;
	private String gameName;
	private String gameToken;

	public UserInfo() {
	}

	/**
	 * Copies every field of src; the flag does not change what is copied.
	 */
	public UserInfo(UserInfo src, boolean flag) {
		// All eleven fields are copied; a null src throws NullPointerException.
		userId = src.userId;
		account = src.account;
		userName = src.userName;
		password = src.password;
		img = src.img;
		tele = src.tele;
		token = src.token;
		lastLoginTime = src.lastLoginTime;
		gameId = src.gameId;
		gameName = src.gameName;
		gameToken = src.gameToken;
	}

	/**
	 * Shallow Object.clone, which here copies the same eleven references as the copy constructor;
	 * unlike PersonalInfo, this class is not Serializable.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTele() {
		return tele;
	}

	public void setTele(String tele) {
		this.tele = tele;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameToken() {
		return gameToken;
	}

	public void setGameToken(String gameToken) {
		this.gameToken = gameToken;
	}
}
