/*
 * Loads a full profile by chaining four requests, each started from the previous step's callback:
 * basic user info, coin balance, personal details, then the voucher list. Every step writes into
 * the one PersonalInfo held here. The caller gets state 1 with that object after the voucher step,
 * or state 2 with null if user info, details or vouchers fail.
 */
package com.lanteza.game.account;

import android.content.Context;

import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class UserInfoLoader extends BaseNetworkTask {
	PersonalInfo mPersonalInfo;
	UserInfo userInfo;
	ActionCallBack callback;

	LBBalanceTask lbBalanceTask;
	private UserInfoTask userInfoTask;
	PersonalDetailTask personalDetailTask;
	VoucherListTask voucherListTask;

	private ActionCallBack userInfoCallBack;
	ActionCallBack getLBInfoCallBack;

	ActionCallBack personalDetailCallBack;
	ActionCallBack getVoucherCallBack;

	public UserInfoLoader(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// The step callbacks are built once and reused, so every load routes its results back to
		// this loader.
		userInfoCallBack = new UserInfoCallBack(this);
		getLBInfoCallBack = new LBBalanceCallBack(this);
		personalDetailCallBack = new PersonalDetailCallBack(this);
		getVoucherCallBack = new VoucherCallBack(this);
	}

	public void cancelAll() {
		if (userInfoTask != null) {
			userInfoTask.cancelTask();
		}
		if (lbBalanceTask != null) {
			lbBalanceTask.cancelTask();
		}
		if (personalDetailTask != null) {
			personalDetailTask.cancelTask();
		}
		if (voucherListTask != null) {
			voucherListTask.cancelTask();
		}
	}

	public void load(UserInfo userInfo, ActionCallBack callback) {

		this.userInfo = userInfo;
		this.callback = callback;
		// A fresh PersonalInfo per load keeps fields from an earlier user out of the new result.
		mPersonalInfo = new PersonalInfo();
		mPersonalInfo.setUsername(String.valueOf(this.userInfo.getUserName()));

		if (userInfoTask != null) {
			userInfoTask.cancelTask();
		}
		userInfoTask = new UserInfoTask(mContext);
		userInfoTask.load(this.userInfo, userInfoCallBack);
	}

}
