/*
 * Handles the first step of UserInfoLoader's chain. On success it copies the account fields from
 * the basic user info result into the loader's shared PersonalInfo and starts the balance lookup.
 * On failure it ends the chain by reporting state 2 with null.
 */
package com.lanteza.game.account;

import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class UserInfoCallBack implements  ActionCallBack {
	final UserInfoLoader owner;

	UserInfoCallBack(UserInfoLoader owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int state, Object data) {
		if( state == 1) {
			PersonalInfo result = (PersonalInfo) data;

			owner.mPersonalInfo.setBindPhone(result.getBindPhone());
			owner.mPersonalInfo.setIntegral(result.getIntegral());
			owner.mPersonalInfo.setExperience(result.getExperience());
			owner.mPersonalInfo.setVipLevle(result.getVipLevle());
			owner.mPersonalInfo.setNextLevlePoints(result.getNextLevlePoints());
			owner.mPersonalInfo.setRankImage(result.getRankImage());
			// The password comes from UserInfoTask's PersonalInfo, which that task fills from the
			// UserInfo passed to its load, not from the server reply.
			owner.mPersonalInfo.setPassword(result.getPassword());
			owner.mPersonalInfo.setiName(result.getiName());
			owner.mPersonalInfo.setIdcard(result.getIdcard());
			owner.mPersonalInfo.setIdVerified(result.isIdVerified());

			if (owner.lbBalanceTask != null) {
				owner.lbBalanceTask.cancelTask();
			}
			owner.lbBalanceTask = new LBBalanceTask(owner.mContext);
			owner.lbBalanceTask.load(owner.userInfo.getUserName(), owner.getLBInfoCallBack);
		} else {

			if (owner.callback != null) {
				owner.callback.onActionResult(2, null);
			}
		}
	}
}
