/*
 * Runs on UserNameListTask's RequestTask. doInBackground performs the lookup off the main thread,
 * and onResponse interprets the result and notifies the task.
 */
package com.lanteza.game.account;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.bean.response.UserNameListResponse;
import com.lanteza.game.callback.function.RequestCallBack;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Sends phone and smsCode through GameApi.queryNamesByPhone. On success owner.callback gets 1 with
 * the whole response; on any failure it gets a toast and 2 with null.
 */
class UserNameListCallBack implements RequestCallBack {
	final UserNameListTask owner;
	final String phone;
	final String smsCode;

	UserNameListCallBack(UserNameListTask owner, String phone, String smsCode) {
		this.owner = owner;
		this.phone = phone;
		this.smsCode = smsCode;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}

	}

	@Override
	public Object doInBackground() throws ApiException {
		UserNameListResponse result;
		try {
			result = (UserNameListResponse) GameApi.queryNamesByPhone( UserNameListResponse.class, phone, smsCode);
		} catch (Exception e) {
			// Any exception, including a failed cast, is rethrown as ApiException with a fixed
			// message.
			throw new ApiException("\u83b7\u53d6\u8d26\u53f7\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
		}
		return result;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onResponse(int code, String msg, Object data) {
		// code 1 alone is not enough: a null reply or a state other than "1" is treated the same
		// as a code other than 1.
		if (code == 1) {
			UserNameListResponse result = (UserNameListResponse) data;
			if (result == null || !result.getState().equals("1")) {
				// The server's message is preferred for the toast. The fixed text is only a
				// fallback when the message is null or empty.
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.showToast(owner.mContext, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c \u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(owner.mContext, msg, Toast.LENGTH_SHORT);
				}
				if (owner.callback != null) {
					owner.callback.onActionResult(2, null);
				}
			} else {

						// owner.callback is read when the response arrives, so it is whichever
						// callback the task's latest execute stored.
						if (owner.callback != null) {
							owner.callback.onActionResult(1, result);
					}


			}
		} else {
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(owner.mContext, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c \u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(owner.mContext, msg, Toast.LENGTH_SHORT);
			}
			// The callback still runs after the toast, so callers get state 2 as well as the
			// visible message.
			if (owner.callback != null) {
				owner.callback.onActionResult(2, null);
			}
		}
	}
}
