/*
 * Starts the personal detail request for one user name on a background RequestTask, with
 * PersonalDetailRequestCallBack given this task as its owner, and keeps the caller's callback for
 * that request.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.util.DeviceUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class PersonalDetailTask extends BaseNetworkTask {
	ActionCallBack callback;
	private RequestTask task;
	/**
	 * Replaced with a new, empty PersonalInfo on every load, before the request starts.
	 */
	PersonalInfo mPersonalInfo;

	public PersonalDetailTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Does nothing when no request has been started or the last one has finished.
	 */
	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void load(String userName, ActionCallBack callback) {
		this.callback = callback;
		mPersonalInfo = new PersonalInfo();
		cancelTask();
		task = new RequestTask(mContext, new PersonalDetailRequestCallBack(this, userName));
		if (DeviceUtil.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
