/*
 * Keeps at most one balance request per task object. load cancels the unfinished one and starts a
 * new request with no toast context.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.LBBalanceResponse;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Fetches the platform-coin balance: 1 with the LBBalanceResponse, else 2 with the message (not
 * toasted: a missing balance only shows as 0).
 */
public class LBBalanceTask extends BaseNetworkTask {
	/**
	 * The most recently started request, kept so cancelTask can stop it. It is null before the
	 * first load.
	 */
	private RequestTask task;

	public LBBalanceTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void cancelTask() {
		// A finished task is left alone. Only a pending or running one is cancelled.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void load(final String userName, ActionCallBack callback) {
		cancelTask();
		task = new ApiRequestCallBack(null, callback, "获取平台币余额失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				// check turns a state other than "1" into the server's message, or the fallback
				// text when that message is empty.
				return check(GameApi.queryBalance(LBBalanceResponse.class, userName));
			}
		}.start(mContext);
	}
}
