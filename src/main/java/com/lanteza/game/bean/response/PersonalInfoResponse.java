package com.lanteza.game.bean.response;

import com.lanteza.game.bean.PersonalInfo;

/**
 * Profile details of an account.
 */
public class PersonalInfoResponse extends ResultWrapper {
	private PersonalInfo data;

	public PersonalInfo getData() {
		return data;
	}
}
