/*
 * Handles the balance step of UserInfoLoader's chain. It stores the coin balance in the loader's
 * shared PersonalInfo, or 0 when the lookup fails, and in either case starts the personal detail
 * step.
 */
package com.lanteza.game.account;

import com.lanteza.game.bean.response.LBBalanceResponse;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class LBBalanceCallBack implements  ActionCallBack {
	final UserInfoLoader owner;

	LBBalanceCallBack(UserInfoLoader owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int state, Object data) {
		if( state == 1) {
			LBBalanceResponse result = (LBBalanceResponse) data;
			owner.mPersonalInfo.setLbBalance(result.getCoin());

		} else {
			owner.mPersonalInfo.setLbBalance(0);
		}
		// A balance failure does not stop the chain. Any earlier detail request is cancelled
		// before a new task replaces it.
		if (owner.personalDetailTask != null) {
			owner.personalDetailTask.cancelTask();
		}
		owner.personalDetailTask = new PersonalDetailTask(owner.mContext);
		owner.personalDetailTask.load(owner.userInfo.getUserName() , owner.personalDetailCallBack);
	}
}
