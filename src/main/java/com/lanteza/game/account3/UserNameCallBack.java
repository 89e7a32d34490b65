/*
 * Handles the username lookup from FindPwdByPhoneDialog. It always closes the progress view, and
 * on flag 1 with a non-null list it closes the phone dialog and opens the next step.
 */
package com.lanteza.game.account3;

import com.lanteza.game.bean.UserName;
import com.lanteza.game.bean.response.UserNameListResponse;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 用户名回调
 */
class UserNameCallBack implements ActionCallBack {
	final FindPwdByPhoneDialog outer;

	UserNameCallBack(FindPwdByPhoneDialog dialog) {
		outer = dialog;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int resultFlag, Object data) {
		ActionRouter.getInstance().dismissProgressDialog();
		if (resultFlag == 1) {
			ArrayList<UserName> userNameList = ((UserNameListResponse) data).getUserData();
			if (userNameList != null) {
				// A single name goes straight to the reset dialog. Any other size, including an
				// empty list, marks the first entry "1" and the rest "0", then shows the list.
				if (userNameList.size() == 1) {
					ActionRouter.getInstance().dismissFindPwdDialog();
					ActionRouter.getInstance().showResetPwdDialog(outer.mContext, userNameList.get(0).getUsername());
				} else {
					for (int i = 0; i < userNameList.size(); i++) {
						if (i == 0) {
							userNameList.get(i).setIsSelect("1");
						} else {
							userNameList.get(i).setIsSelect("0");
						}
					}
					ActionRouter.getInstance().dismissFindPwdDialog();
					ActionRouter.getInstance().showUserNameList(outer.mContext, userNameList);
				}
			}
		}
	}
}
