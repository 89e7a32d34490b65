package com.lanteza.game.account.deep;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanteza.game.account.ApiRequestCallBack;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.PayOrderInfo;
import com.lanteza.game.bean.response.DeepCreateResponse;
import com.lanteza.game.callback.function.ActionCallBack;

/**
 * Creates the channel-side order for a game order: 1 with the DeepCreateResponse (its order id
 * replaces the game's), else 2 with the message, which the caller shows.
 */
public class DeepCreateOrderControl extends BaseNetworkTask {
	private RequestTask task;

	public DeepCreateOrderControl(Activity activity) {
		super(activity);
	}

	public void cancel() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void createOrder(final PayOrderInfo order, ActionCallBack callback) {
		cancel();
		task = new ApiRequestCallBack(null, callback, "支付异常，请稍后重试！") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.notifyPayment(DeepCreateResponse.class, order.getOrder(), order.getUserName(),
						order.getAmount(), order.getExtra(), order.getServerId(), order.getServerName(),
						order.getPlayerName()));
			}
		}.start(mContext);
	}
}
