/*
 * Starts the account name lookup by phone and SMS code on a background RequestTask, with
 * UserNameListCallBack handling the reply.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.util.DeviceUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class UserNameListTask extends BaseNetworkTask {
	private RequestTask task;
	/**
	 * Package-private so that UserNameListCallBack can read it when its response arrives. It is
	 * replaced on each execute.
	 */
	ActionCallBack callback;

	public UserNameListTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Only an unfinished request is cancelled; with no request yet, or a finished one, nothing
	 * happens.
	 */
	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	/**
	 * An unfinished earlier request is cancelled first, and from Honeycomb on the thread pool is
	 * used.
	 */
	public void execute(String phone, String code, ActionCallBack callback) {
		this.callback = callback;
		cancelTask();
		task = new RequestTask(mContext, new UserNameListCallBack(this, phone, code));
		if (DeviceUtil.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
