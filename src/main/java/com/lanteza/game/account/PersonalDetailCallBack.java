/*
 * Handles the personal detail step of UserInfoLoader's chain. On state 1 it copies the profile
 * fields into the loader's shared PersonalInfo and starts the voucher list step. Any other state
 * ends the chain by reporting state 2 with null.
 */
package com.lanteza.game.account;

import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class PersonalDetailCallBack implements ActionCallBack {
	final UserInfoLoader owner;

	PersonalDetailCallBack(UserInfoLoader owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int state, Object data) {
		if (state == 1) {
			// Only these fields are copied, so values set by earlier steps, such as the balance
			// and the account fields, stay in place.
			PersonalInfo result = (PersonalInfo) data;
			owner.mPersonalInfo.setImageUrl(result.getImageUrl());
			owner.mPersonalInfo.setUserIName(result.getUserIName());
			owner.mPersonalInfo.setCityiId(result.getCityiId());
			owner.mPersonalInfo.setAddress(result.getAddress());
			owner.mPersonalInfo.setBirthday(result.getBirthday());
			owner.mPersonalInfo.setPhone(result.getPhone());
			owner.mPersonalInfo.setRealName(result.getRealName());
			owner.mPersonalInfo.setProvince(result.getProvince());
			owner.mPersonalInfo.setCity(result.getCity());
			owner.mPersonalInfo.setZone(result.getZone());
			owner.mPersonalInfo.setEmail(result.getEmail());

			if (owner.voucherListTask != null) {
				owner.voucherListTask.cancelTask();
			}
			owner.voucherListTask = new VoucherListTask(owner.mContext);
			// The first argument is an empty string. The user name comes from the UserInfo that
			// was given to the loader's load.
			owner.voucherListTask.load("", owner.userInfo.getUserName() , owner.getVoucherCallBack);

		} else {

			if (owner.callback != null) {
				owner.callback.onActionResult(2, null);
			}
		}
	}
}
