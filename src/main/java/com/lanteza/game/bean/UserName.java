package com.lanteza.game.bean;

/**
 * A user name bound to a phone; isSelect "1" = chosen in the list.
 */
public class UserName {
	private String username;
	private String isSelect = "0";

	public String getUsername() {
		return username;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
}
