package com.lanteza.game.base;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.RequestCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Runs a RequestCallBack: doInBackground on a worker thread, onPreExecute and onResponse on the
 * UI thread. Code 1 means the request completed (the body's state still decides success), 2 a
 * failure with the exception's message. A cancelled task reports nothing.
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {
	private final RequestCallBack callBack;
	private Exception error;

	public RequestTask(Context context, RequestCallBack callBack) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.callBack = callBack;
	}

	public void onCancel() {
		cancel(true);
	}

	@Override
	protected void onPreExecute() {
		callBack.onPreExecute();
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			return callBack.doInBackground();
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (error != null) {
			callBack.onResponse(2, error.getMessage(), null);
		} else {
			String msg = result instanceof ResultWrapper ? ((ResultWrapper) result).getErrcMsg() : null;
			callBack.onResponse(1, msg, result);
		}
	}
}
