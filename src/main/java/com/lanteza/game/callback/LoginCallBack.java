package com.lanteza.game.callback;

import com.lanteza.game.bean.UserInfo;

/**
 * Result of a login for the game.
 */
public interface LoginCallBack {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFail();

	void onLoginCancel();
}
