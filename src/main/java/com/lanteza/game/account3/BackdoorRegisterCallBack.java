/*
 * Handles the registration result from LoginBackdoorDialog. The progress view is always closed,
 * and only flag 1 also closes the login dialog, so any other flag leaves the form open.
 */
package com.lanteza.game.account3;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 注册回调
 */
class BackdoorRegisterCallBack implements ActionCallBack {
	final LoginBackdoorDialog outer;

	BackdoorRegisterCallBack(LoginBackdoorDialog dialog) {
		outer = dialog;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int resultFlag, Object data) {
		ActionRouter.getInstance().dismissProgressDialog();
		if (resultFlag == 1) {
			ActionRouter.getInstance().dismissLoginBackdoorDialog();
		}
	}
}
