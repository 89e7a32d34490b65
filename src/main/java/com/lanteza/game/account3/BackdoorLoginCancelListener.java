/*
 * Cancels the delayed login from the loading dialog. It stops the timer, cancels the login task
 * the dialog holds for the current useHttp setting, closes the loading dialog and reopens the
 * login form.
 */
package com.lanteza.game.account3;

import android.view.View;

import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;

/**
 *  取消登录监听事件
 */
class BackdoorLoginCancelListener implements View.OnClickListener {
	final LoginBackdoorDialog outer;
	final Timer timer;

	BackdoorLoginCancelListener(LoginBackdoorDialog dialog, Timer timer) {
		outer = dialog;
		this.timer = timer;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onClick(View v) {
		// Timer.cancel() discards the scheduled task if it has not fired yet, so no request is
		// sent.
		if (timer != null) {
			timer.cancel();
		}
		// useHttp is read again here, so it must still match the value used when the task
		// started.
		if (GameConstants.useHttp) {
			if (outer.loginTask != null) {
				outer.loginTask.cancel();
			}
		} else {
			if (outer.legacyLoginTask != null) {
				outer.legacyLoginTask.cancel();
			}
		}
		ActionRouter.getInstance().dismissLoginLoadingDialog();
		ActionRouter.getInstance().showLoginBackdoorDialog(outer.mContext);
	}
}
