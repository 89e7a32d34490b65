package com.lanteza.game.account3;

import android.os.Handler;
import android.os.Message;

import com.lanteza.game.account.HttpLoginTask;
import com.lanteza.game.account.LegacyLoginTask;
import com.lanteza.game.constant.GameConstants;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 执行登录请求
 */
class BackdoorLoginHandler extends Handler {
	final LoginBackdoorDialog outer;
	final String account;
	final String password;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates it, which
	 * here is the click thread in attemptLogin.
	 */
	BackdoorLoginHandler(LoginBackdoorDialog dialog, String account, String password) {
		outer = dialog;
		this.account = account;
		this.password = password;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on that looper rather than the Timer thread, and the message content is ignored.
		super.handleMessage(msg);
		if (GameConstants.useHttp) {
			// The new task is stored on the dialog, so BackdoorLoginCancelListener can cancel it, and
			// any previous task of the same type is cancelled first.
			if (outer.loginTask != null) {
				outer.loginTask.cancel();
			}
			outer.loginTask = new HttpLoginTask(outer.mContext);
			outer.loginTask.login(account, password, outer.loginCallBack);
		} else {
			if (outer.legacyLoginTask != null) {
				outer.legacyLoginTask.cancel();
			}
			outer.legacyLoginTask = new LegacyLoginTask(outer.mContext);
			outer.legacyLoginTask.login(account, password, outer.loginCallBack);
		}
	}
}
