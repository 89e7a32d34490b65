package com.lanteza.game.account;

import android.content.Context;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Checks the SMS code sent to a phone: 1 when it is valid; otherwise the message is toasted and
 * reported with 2.
 */
public class CodeVerifyTask extends BaseNetworkTask {

	public CodeVerifyTask(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void verify(final String phone, final String code, ActionCallBack callback) {
		new ApiRequestCallBack(mContext, callback, "验证码校验失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.checkSmsCode(ResultWrapper.class, phone, code));
			}
		}.start(mContext);
	}
}
