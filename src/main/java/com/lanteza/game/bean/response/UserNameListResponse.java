package com.lanteza.game.bean.response;

import com.lanteza.game.bean.UserName;

import java.util.ArrayList;

/**
 * User names bound to a phone.
 */
public class UserNameListResponse extends ResultWrapper {
	private ArrayList<UserName> userData;

	public ArrayList<UserName> getUserData() {
		return userData;
	}
}
