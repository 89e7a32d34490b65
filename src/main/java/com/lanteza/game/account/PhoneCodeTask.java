/*
 * Wraps the SMS-code request in an ApiRequestCallBack started as a RequestTask. sendCode first
 * cancels any earlier request that is still unfinished, then keeps the new task so that a later
 * cancel or sendCode can stop it.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Sends an SMS code to a phone: 1 when sent; otherwise the message is toasted and reported with 2.
 */
public class PhoneCodeTask extends BaseNetworkTask {
	private RequestTask task;

	public PhoneCodeTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void cancel() {
		// A finished task is left alone; only a pending or running one gets onCancel.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void sendCode(final String phone, ActionCallBack callback) {
		cancel();
		task = new ApiRequestCallBack(mContext, callback, "验证码发送失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.sendSmsCode(ResultWrapper.class, phone));
			}
		}.start(mContext);
	}
}
