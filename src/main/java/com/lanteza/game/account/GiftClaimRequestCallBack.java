package com.lanteza.game.account;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.response.GiftKeyResponse;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Claims a gift for a user (GiftClaimTask passes user name, gift id and phone): 1 with the
 * GiftKeyResponse; a failure is toasted and reported with 2.
 */
class GiftClaimRequestCallBack extends ApiRequestCallBack {
	final GiftClaimTask owner;
	final String userName;
	final String giftId;
	final String phone;

	GiftClaimRequestCallBack(GiftClaimTask owner, String userName, String giftId, String phone) {
		super(owner.mContext, owner.callback, "礼包领取失败，请稍后重试");
		this.owner = owner;
		this.userName = userName;
		this.giftId = giftId;
		this.phone = phone;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected Object request() throws Exception {
		return check(GameApi.sendGift(GiftKeyResponse.class, owner.mContext, userName, giftId, phone));
	}
}
