package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.LoginResponse;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Registers an account (after checking the SMS code, when one is given) and logs it in the way the
 * login tasks do. A failure, such as an account the server already has, is toasted and reported as
 * 2 with the message.
 */
public class HttpRegisterTask extends BaseNetworkTask {
	private RequestTask task;

	public HttpRegisterTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void cancel() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	/**
	 * account is also the phone the code was sent to; realName and idCard go with the login only
	 * when both are set.
	 */
	public void execute(final String account, final String password, final String code, final String realName,
			final String idCard, final boolean passwordLogin, ActionCallBack callback) {
		cancel();
		task = new LoginRequestCallBack(mContext, callback, "注册失败，请稍后重试", account, password) {
			@Override
			ResultWrapper send() throws Exception {
				if (!TextUtils.isEmpty(code)) {
					check(GameApi.checkSmsCode(ResultWrapper.class, account, code));
				}
				check(GameApi.register(ResultWrapper.class, account, password, mContext));
				return requestLogin(account, password, code, passwordLogin, realName, idCard);
			}
		}.start(mContext);
	}

	ResultWrapper requestLogin(String account, String password, String code, boolean passwordLogin,
			String realName, String idCard) throws ApiException {
		return GameApi.login(LoginResponse.class, account, password, code, mContext, passwordLogin, realName, idCard);
	}
}
