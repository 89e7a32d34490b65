/*
 * Performs the basic user info request for UserInfoTask and turns the reply into fields on that
 * task's PersonalInfo. The callback is captured when the request is built, so it belongs to this
 * one request. With a callback, results arrive as state 1 with the filled PersonalInfo or state 2
 * with null. Without one, a failure only shows a toast, and an unverified identity opens the ID
 * card dialog.
 */
package com.lanteza.game.account;

import android.text.TextUtils;
import android.widget.Toast;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.bean.response.UserInfoResult;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.callback.function.RequestCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class UserInfoRequestCallBack implements RequestCallBack {
	final UserInfoTask owner;
	final UserInfo userInfo;
	final ActionCallBack callback;

	UserInfoRequestCallBack(UserInfoTask owner, UserInfo userInfo, ActionCallBack callback) {

		this.owner = owner;
		this.userInfo = userInfo;
		this.callback = callback;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public Object doInBackground() throws ApiException {
		UserInfoResult result;
		try {
			// The request goes through GameApi.queryUserInfo with the user's name and password.
			// Any exception becomes an ApiException with a fixed message.
			result = (UserInfoResult) GameApi.queryUserInfo( UserInfoResult.class, userInfo.getUserName(), userInfo.getPassword());
		} catch (Exception e) {
			throw new ApiException("\u6570\u636e\u52a0\u8f7d\u5931\u8d25");
		}
		return result;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void onResponse(int code, String msg, Object data) {

		if (code == 1) {
			UserInfoResult result = (UserInfoResult) data;
			// A reply counts as success only when it is non-null and its state is exactly "1". The
			// toast uses the server message if there is one, and fixed text otherwise.
			if (result == null || !result.getState().equals("1")) {
				if (TextUtils.isEmpty(msg)) {
					ToastUtil.showToast(owner.mContext, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c \u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT);
				} else {

					ToastUtil.showToast(owner.mContext, msg, Toast.LENGTH_SHORT);
				}
				if (callback != null) {
					callback.onActionResult(2, null);

					return;
				}

			} else {
				// Server fields map to PersonalInfo under other names; for example, user_rank
				// becomes vipLevle and max_points becomes nextLevlePoints.
				String phone = result.getUser_phone();
				String username = result.getUser_name();
				String intergral = result.getIntegral();
				String experience = result.getExperience();
				String vipLevle = result.getUser_rank();
				String nextLevlePoints = result.getMax_points();
				String rankImage = result.getRank_image();
				String iName = result.getUser_iname();
				String idcard = result.getUser_idcard();
				boolean isVerified = result.isIdVerified();


				// The password is not set here, so the one stored by UserInfoTask.load stays.
				owner.mPersonalInfo.setUsername(username);
				owner.mPersonalInfo.setBindPhone(phone);
				owner.mPersonalInfo.setIntegral(intergral);
				owner.mPersonalInfo.setExperience(experience);
				owner.mPersonalInfo.setVipLevle(vipLevle);
				owner.mPersonalInfo.setNextLevlePoints(nextLevlePoints);
				owner.mPersonalInfo.setRankImage(rankImage);
				owner.mPersonalInfo.setIdVerified(isVerified);
				owner.mPersonalInfo.setiName(iName);
				owner.mPersonalInfo.setIdcard(idcard);

				if (callback != null) {
					callback.onActionResult(1, owner.mPersonalInfo);
				} else {

					// Without a callback, the dialog for an unverified account uses the user name
					// from UserSession, not the name from this request's UserInfo.
					if (!isVerified) {
						ActionRouter.getInstance().showIdCardDialog(owner.mContext, null, 1, false, null, null, UserSession.getUserInfo().getUserName());
					}
				}
			}
		} else {
			// Any code other than 1 is handled like a failed reply: a toast, then state 2 if a
			// callback exists.
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(owner.mContext, "\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c \u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(owner.mContext, msg, Toast.LENGTH_SHORT);
			}
			if (callback != null) {
				callback.onActionResult(2, null);
			}
		}
	}
}
