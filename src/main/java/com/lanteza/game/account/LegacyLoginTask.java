/*
 * Reuses HttpLoginTask's cancellation, login completion and failure reporting. Only the server
 * call that performs the login is changed.
 */
package com.lanteza.game.account;

import android.content.Context;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.bean.response.LoginResponse;
import com.lanteza.game.bean.response.ResultWrapper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * HttpLoginTask over the legacy login call.
 */
public class LegacyLoginTask extends HttpLoginTask {

	public LegacyLoginTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Replaces GameApi.login. Only the account and the password reach loginByPhone.
	 */
	@Override
	ResultWrapper requestLogin(String account, String password) throws ApiException {
		return GameApi.loginByPhone(LoginResponse.class, account, password);
	}
}
