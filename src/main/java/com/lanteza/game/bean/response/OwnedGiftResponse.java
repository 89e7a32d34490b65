/*
 * Server answer listing claimed gifts, one UserOwnGift per gift, alongside the common status
 * fields.
 */
package com.lanteza.game.bean.response;

import com.lanteza.game.bean.UserOwnGift;

import java.util.ArrayList;

/**
 * Gifts the user has claimed.
 */
public class OwnedGiftResponse extends ResultWrapper {
	private ArrayList<UserOwnGift> data;

	public ArrayList<UserOwnGift> getData() {
		return data;
	}
}
