/*
 * Login answer: the common status fields plus the logged-in account's UserInfo.
 */
package com.lanteza.game.bean.response;

import com.lanteza.game.bean.UserInfo;

/**
 * The logged-in account.
 */
public class LoginResponse extends ResultWrapper {
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
