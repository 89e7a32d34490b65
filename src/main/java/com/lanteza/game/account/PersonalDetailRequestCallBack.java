package com.lanteza.game.account;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.response.PersonalInfoResponse;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Loads the profile details of userName into owner.mPersonalInfo and reports it to owner.callback
 * with 1, else 2 with the message (the account centre toasts a failed load).
 */
class PersonalDetailRequestCallBack extends ApiRequestCallBack {
	final PersonalDetailTask owner;
	final String userName;

	PersonalDetailRequestCallBack(PersonalDetailTask owner, String userName) {
		super(null, owner.callback, "获取个人资料失败，请稍后重试");
		this.owner = owner;
		this.userName = userName;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected Object request() throws Exception {
		return ((PersonalInfoResponse) check(GameApi.queryAccount(PersonalInfoResponse.class, userName))).getData();
	}

	@Override
	protected void onSuccess(Object data) {
		owner.mPersonalInfo = (PersonalInfo) data;
		super.onSuccess(owner.mPersonalInfo);
	}
}
