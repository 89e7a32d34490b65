/*
 * Receives the result of the delayed login started from LoginBackdoorDialog. It always closes the
 * loading dialog, and for any flag other than 1 it reopens the login form with the dialog's
 * context.
 */
package com.lanteza.game.account3;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 登陆回调实现
 */
class BackdoorLoginCallBack implements ActionCallBack {
	final LoginBackdoorDialog outer;

	BackdoorLoginCallBack(LoginBackdoorDialog dialog) {
		outer = dialog;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int actionFlag, Object resultData) {
		ActionRouter.getInstance().dismissLoginLoadingDialog();
		if (actionFlag != 1) {
			ActionRouter.getInstance().showLoginBackdoorDialog(outer.mContext);
		}
	}
}
