package com.lanteza.game.bean.response;

import com.lanteza.game.bean.UserOwnGift;

/**
 * The key of a claimed gift.
 */
public class GiftKeyResponse extends ResultWrapper {
	private UserOwnGift data;

	public UserOwnGift getData() {
		return data;
	}
}
