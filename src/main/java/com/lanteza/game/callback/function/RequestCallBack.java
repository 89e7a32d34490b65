package com.lanteza.game.callback.function;

import com.lanteza.game.base.ApiException;

/**
 * One request driven by RequestTask: doInBackground runs on a worker thread, the other two on
 * the UI thread. onResponse code 1 = completed with data, 2 = failed with msg.
 */
public interface RequestCallBack {
	void onPreExecute();

	Object doInBackground() throws ApiException;

	void onResponse(int code, String msg, Object data);
}
