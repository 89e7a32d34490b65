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
 * Sets a new password for a user name found through the bound phone (find password): 1 when set;
 * otherwise the message is toasted and reported with 2.
 */
public class ResetPwdTask extends BaseNetworkTask {
	private RequestTask task;

	public ResetPwdTask(Context context) {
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

	public void execute(final String userName, final String password, ActionCallBack callback) {
		cancel();
		task = new ApiRequestCallBack(mContext, callback, "密码重置失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.setNewPassword(ResultWrapper.class, userName, password));
			}
		}.start(mContext);
	}
}
