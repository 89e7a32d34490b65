/*
 * Starts a gift claim request for a user name, gift id and phone number on a background
 * RequestTask, with GiftClaimRequestCallBack given this task as its owner.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.util.DeviceUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class GiftClaimTask extends BaseNetworkTask {
	private RequestTask task;
	/**
	 * Replaced on each execute call, before the earlier request is cancelled.
	 */
	ActionCallBack callback;

	public GiftClaimTask(Context context) {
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

	public void execute(String userName, String giftId, String phone, ActionCallBack callback) {
		this.callback = callback;
		// An unfinished earlier request is cancelled before task is replaced, because once
		// replaced it can no longer be reached through this object.
		cancelTask();
		task = new RequestTask(mContext, new GiftClaimRequestCallBack(this, userName, giftId, phone));
		if (DeviceUtil.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
}
