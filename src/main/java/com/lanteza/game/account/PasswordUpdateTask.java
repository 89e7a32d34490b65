package com.lanteza.game.account;

import android.content.Context;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Sets the new password of a verified user. On success the session user and the saved account take
 * it too, so the next login uses it; a failure is toasted and reported with 2.
 */
public class PasswordUpdateTask extends BaseNetworkTask {

	public PasswordUpdateTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void updatePassword(final String userName, final String password, ActionCallBack callback) {
		new ApiRequestCallBack(mContext, callback, "密码修改失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.setNewPassword(ResultWrapper.class, userName, password));
			}

			@Override
			protected void onSuccess(Object data) {
				UserSession.updatePassword(mContext, userName, password);
				super.onSuccess(data);
			}
		}.start(mContext);
	}
}
