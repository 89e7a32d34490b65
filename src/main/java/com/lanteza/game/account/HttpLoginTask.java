package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.LoginResponse;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Logs in with account and password and finishes the login (LoginRequestCallBack). A failure is
 * toasted and reported as 2 with the message.
 */
public class HttpLoginTask extends BaseNetworkTask {
	private RequestTask task;

	public HttpLoginTask(Context context) {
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
	 * An unfinished earlier request is cancelled, so only the newest one reports.
	 */
	public void login(final String account, final String password, ActionCallBack callback) {
		cancel();
		task = new LoginRequestCallBack(mContext, callback, "登录失败，请稍后重试", account, password) {
			@Override
			ResultWrapper send() throws Exception {
				return requestLogin(account, password);
			}
		}.start(mContext);
	}

	ResultWrapper requestLogin(String account, String password) throws ApiException {
		return GameApi.login(LoginResponse.class, account, password, "", mContext, true, null, null);
	}
}
