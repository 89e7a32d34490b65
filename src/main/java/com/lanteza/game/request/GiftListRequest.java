package com.lanteza.game.request;

import android.content.Context;
import android.os.AsyncTask;

import com.lanteza.game.account.ApiRequestCallBack;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.GameGiftList;
import com.lanteza.game.callback.function.ActionCallBack;

/**
 * Loads one page of this game's gifts: 1 with the GameGiftList, else 2 with the message, which the
 * list shows in its refresh header.
 */
public class GiftListRequest extends BaseNetworkTask {
	private RequestTask task;

	public GiftListRequest(Context context) {
		super(context);
	}

	public void cancel() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void requestGiftList(final String userName, final int page, final int pageSize, ActionCallBack callback) {
		cancel();
		task = new ApiRequestCallBack(null, callback, "获取礼包数据失败，请稍候再试") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.queryMessages(GameGiftList.class, userName, page, pageSize));
			}
		}.start(mContext);
	}
}
