package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserInfoDao;
import com.lanteza.game.data.UserSession;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Deletes the session user's account, proven by an SMS code or by the password (the other one is
 * empty). On success the saved account goes too, so the login form no longer offers it; a failure
 * is toasted and reported with 2.
 */
public class LogoutTask extends BaseNetworkTask {
	private RequestTask task;

	public LogoutTask(Context context) {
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

	public void deleteAccount(final String code, final String password, ActionCallBack callback) {
		final UserInfo user = UserSession.getUserInfo();
		cancel();
		task = new ApiRequestCallBack(mContext, callback, "账号注销失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.recoverPassword(ResultWrapper.class, user.getUserName(), password, code));
			}

			@Override
			protected void onSuccess(Object data) {
				UserInfoDao dao = new UserInfoDao(mContext);
				dao.deleteUser(user.getAccount());
				dao.closeDatabase();
				super.onSuccess(data);
			}
		}.start(mContext);
	}
}
