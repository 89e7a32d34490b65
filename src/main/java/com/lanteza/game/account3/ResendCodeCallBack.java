/*
 * Receives the send-code result for FindPwdByPhoneDialog, and for any flag other than 1 resets the
 * countdown that sendCode started.
 */
package com.lanteza.game.account3;

import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 发送验证码回调
 */
class ResendCodeCallBack implements ActionCallBack {
	final FindPwdByPhoneDialog outer;

	ResendCodeCallBack(FindPwdByPhoneDialog dialog) {
		outer = dialog;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int actionFlag, Object resultData) {
		if (actionFlag != 1) {
			outer.resendCodeView.resetCountDown();
		}
	}
}
