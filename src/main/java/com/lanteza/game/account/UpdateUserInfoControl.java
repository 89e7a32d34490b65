/*
 * Sends the edited PersonalInfo for a user name to the profile endpoint. updateUserInfo cancels
 * any unfinished earlier save before starting the new one and keeps it in task, which cancel uses,
 * so only the latest save stays live.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Saves the edited profile: 1 when saved; otherwise the message is toasted and reported with 2.
 */
public class UpdateUserInfoControl extends BaseNetworkTask {
	private RequestTask task;

	public UpdateUserInfoControl(Context context) {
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

	public void updateUserInfo(final String userName, final PersonalInfo info, ActionCallBack callback) {
		cancel();
		task = new ApiRequestCallBack(mContext, callback, "资料保存失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				// info is captured by reference, so any edits made to the object before the
				// request runs are what get sent.
				return check(GameApi.updateProfile(ResultWrapper.class, userName, info));
			}
		}.start(mContext);
	}
}
