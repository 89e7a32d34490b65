package com.lanteza.game.request;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.account.ApiRequestCallBack;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;

/**
 * Submits a user's real name and ID card number. The callback gets the server's ResultWrapper with
 * 1 when verified, else with 2 (null when the request failed); it shows the message itself.
 */
public class RealNameRequest extends BaseNetworkTask {
	private RequestTask task;

	public RealNameRequest(Context context) {
		super(context);
	}

	public void cancel() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void submit(final String userName, final String idCard, final String realName, final ActionCallBack callback) {
		cancel();
		task = new ApiRequestCallBack(null, null, "实名信息提交失败，请重试") {
			@Override
			protected Object request() throws Exception {
				return GameApi.verifyIdentity(ResultWrapper.class, userName, idCard, realName);
			}

			@Override
			public void onResponse(int code, String msg, Object data) {
				ResultWrapper result = (ResultWrapper) data;
				callback.onActionResult(result != null && "1".equals(result.getState()) ? 1 : 2, result);
			}
		}.start(mContext);
	}
}
