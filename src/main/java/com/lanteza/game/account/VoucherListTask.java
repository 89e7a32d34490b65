package com.lanteza.game.account;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.VoucherListResponse;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Loads the user's vouchers: 1 with the ArrayList of PayVoucher (null when the server sends none),
 * else 2 with the message, which the receivers show or pass on themselves.
 */
public class VoucherListTask extends BaseNetworkTask {
	private RequestTask task;

	public VoucherListTask(Context context) {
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

	/**
	 * The first argument is not sent: the voucher call takes only the user name (every caller
	 * passes "").
	 */
	public void load(String type, final String userName, ActionCallBack callback) {
		cancelTask();
		task = new ApiRequestCallBack(null, callback, "获取代金券失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				return ((VoucherListResponse) check(GameApi.queryVouchers(VoucherListResponse.class, userName))).getData();
			}
		}.start(mContext);
	}
}
