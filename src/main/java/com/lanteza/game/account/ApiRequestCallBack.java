package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanteza.game.base.ApiException;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.callback.function.RequestCallBack;
import com.lanteza.game.util.DeviceUtil;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * One server request of a task. request() runs off the UI thread and what it returns reaches the
 * callback with 1. A failure (an exception, or a body whose state is not "1", see check) reaches
 * it with 2 and the message: the server's errcMsg, else failMsg. The message is toasted first when
 * a toast context is given, that is when the receiving callback does not show it itself. The
 * callback may be null.
 */
public abstract class ApiRequestCallBack implements RequestCallBack {
	private final Context toastContext;
	private final ActionCallBack callback;
	private final String failMsg;

	public ApiRequestCallBack(Context toastContext, ActionCallBack callback, String failMsg) {
		this.toastContext = toastContext;
		this.callback = callback;
		this.failMsg = failMsg;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * The blocking server work, on a worker thread.
	 */
	protected abstract Object request() throws Exception;

	/**
	 * Returns the response when its state is "1"; otherwise throws its message.
	 */
	protected ResultWrapper check(Object response) throws ApiException {
		ResultWrapper result = (ResultWrapper) response;
		if (result == null || !"1".equals(result.getState())) {
			throw new ApiException(result == null || TextUtils.isEmpty(result.getErrcMsg()) ? failMsg : result.getErrcMsg());
		}
		return result;
	}

	/**
	 * Runs this request in a new RequestTask, on the thread pool from Honeycomb on.
	 */
	public RequestTask start(Context context) {
		RequestTask task = new RequestTask(context, this);
		if (DeviceUtil.hasHoneycomb()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
		return task;
	}

	@Override
	public Object doInBackground() throws ApiException {
		try {
			return request();
		} catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			throw new ApiException(failMsg);
		}
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onResponse(int code, String msg, Object data) {
		if (code == 1) {
			onSuccess(data);
			return;
		}
		String text = TextUtils.isEmpty(msg) ? failMsg : msg;
		if (toastContext != null) {
			ToastUtil.showToast(text, toastContext);
		}
		if (callback != null) {
			callback.onActionResult(2, text);
		}
	}

	/**
	 * On the UI thread; reports the result with 1.
	 */
	protected void onSuccess(Object data) {
		if (callback != null) {
			callback.onActionResult(1, data);
		}
	}
}
