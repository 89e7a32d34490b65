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
 * Binds a phone to a user with the SMS code sent to it: 1 with the bound phone; otherwise the
 * message is toasted and reported with 2.
 */
public class PhoneBindTask extends BaseNetworkTask {
	private RequestTask task;

	public PhoneBindTask(Context context) {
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

	public void bindPhone(final String userName, final String phone, final String code, ActionCallBack callback) {
		cancel();
		task = new ApiRequestCallBack(mContext, callback, "手机绑定失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				check(GameApi.bindPhone(ResultWrapper.class, userName, phone, code));
				return phone;
			}
		}.start(mContext);
	}
}
