/*
 * Runs one page of the recharge record query for PayRecordTask and reports to that task's
 * callback. The callback gets state 1 with the whole PayRecordResponse when the server's state is
 * "1", and state 2 with a message otherwise. No toast is shown here; the message text is handed to
 * the caller.
 */
package com.lanteza.game.account;

import android.text.TextUtils;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.bean.response.PayRecordResponse;
import com.lanteza.game.callback.function.RequestCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class PayRecordCallBack implements RequestCallBack {
	final PayRecordTask owner;
	final String userName;
	final int page;
	final int pageSize;

	PayRecordCallBack(PayRecordTask owner, String userName, int page, int pageSize) {

		this.owner = owner;
		this.userName = userName;
		this.page = page;
		this.pageSize = pageSize;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}

	}

	@Override
	public Object doInBackground() throws ApiException {
		PayRecordResponse result;
		try {
			// page and pageSize are passed through as given. Any exception, including a failed
			// cast, is rethrown as ApiException with a fixed message.
			result = (PayRecordResponse) GameApi.queryPagedRecords(PayRecordResponse.class, userName, page, pageSize);
		} catch (Exception e) {
			throw new ApiException("\u83b7\u53d6\u5145\u503c\u8bb0\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
		}
		return result;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onResponse(int code, String msg, Object data) {

		// Even with code 1, a null reply or a state other than "1" is reported as a failure.
		if (code == 1) {

			PayRecordResponse result = (PayRecordResponse) data;

			if (result == null || !result.getState().equals("1")) {

				if (TextUtils.isEmpty(msg)) {
					msg = "\u83b7\u53d6\u5145\u503c\u8bb0\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";

				}
				if (owner.callback != null) {
					owner.callback.onActionResult(2, msg);
				}

			} else {
				if (owner.callback != null) {
					owner.callback.onActionResult(1, result);

				}

			}
		} else {
			// The same fixed text is used here, in doInBackground and in the branch above, so
			// change all three together.
			if (TextUtils.isEmpty(msg)) {
				msg = "\u83b7\u53d6\u5145\u503c\u8bb0\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01";

			}
			if (owner.callback != null) {
				owner.callback.onActionResult(2, msg);
			}
		}
	}
}
