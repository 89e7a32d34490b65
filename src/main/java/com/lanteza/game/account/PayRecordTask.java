/*
 * Holds one pay-record request at a time. load stores the callback, cancels any unfinished request
 * and starts a new RequestTask for the given page.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.util.DeviceUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Loads one page of the user's pay records; PayRecordCallBack reports 1 with the
 * PayRecordResponse or 2 with a message.
 */
public class PayRecordTask extends BaseNetworkTask {
	private RequestTask task;
	/**
	 * Package-visible and replaced on every load. It is set before the new request is created.
	 */
	ActionCallBack callback;

	public PayRecordTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void load(String userName, int page, int pageSize, ActionCallBack callback) {
		// Stored before the old task is cancelled and the new one starts, so the new request is
		// created with this callback already in place.
		this.callback = callback;
		cancelTask();
		// page and pageSize are passed through unchanged.
		task = new RequestTask(mContext, new PayRecordCallBack(this, userName, page, pageSize));
		// From Honeycomb on, the task runs on the thread pool instead of the serial default
		// executor.
		if (DeviceUtil.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
