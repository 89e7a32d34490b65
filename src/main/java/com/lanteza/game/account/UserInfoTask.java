/*
 * Runs the basic user info request on a background RequestTask. UserInfoRequestCallBack receives
 * the user, the caller's callback and this task, and fills this task's PersonalInfo.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.util.DeviceUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取用户基本信息
 */
public class UserInfoTask extends BaseNetworkTask {
	private RequestTask currentTask;
	private UserInfo userInfo;
	private ActionCallBack callback;
	PersonalInfo mPersonalInfo;

	public UserInfoTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}

	}

	public void cancelTask() {
		if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
			currentTask.onCancel();
		}
	}

	public void load(UserInfo userInfo, ActionCallBack callback) {
		this.userInfo = userInfo;
		this.callback = callback;
		// The PersonalInfo is created only on this instance's first load, with the password from
		// that first UserInfo. Later loads reuse it, so its password is not refreshed.
		if (mPersonalInfo == null) {
			mPersonalInfo = new PersonalInfo();
			mPersonalInfo.setPassword(userInfo.getPassword());
		}
		cancelTask();
		currentTask = new RequestTask(mContext, new UserInfoRequestCallBack(this, userInfo, callback));
		// The thread pool executor lets this request run alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		if (DeviceUtil.hasHoneycomb()) {
			currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			currentTask.execute();
		}
	}
}
