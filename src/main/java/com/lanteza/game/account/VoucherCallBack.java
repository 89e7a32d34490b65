/*
 * Final step of UserInfoLoader's chain. It stores the voucher list in the loader's PersonalInfo
 * and delivers the completed object with state 1, or reports state 2 with null on failure.
 */
package com.lanteza.game.account;

import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

class VoucherCallBack implements  ActionCallBack {
	final UserInfoLoader owner;

	VoucherCallBack(UserInfoLoader owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int state, Object data) {
		if( state == 1) {
			// A null list is stored as null, not as an empty list.
			ArrayList voucherBeanList =  data == null ? null : (ArrayList) data;
			owner.mPersonalInfo.setVoucherList(voucherBeanList);

			if (owner.callback != null) {
				owner.callback.onActionResult(1, owner.mPersonalInfo);
			}
		} else {

			if (owner.callback != null) {
				owner.callback.onActionResult(2, null);
			}
		}
	}
}
