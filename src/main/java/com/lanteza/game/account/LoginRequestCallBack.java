package com.lanteza.game.account;

import android.app.Activity;
import android.content.Context;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.bean.response.LoginResponse;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.data.UserInfoDao;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.manager.SessionState;
import com.lanteza.game.util.DeviceUtil;
import com.seltemex.layout.bean.TopContentInfo;
import com.seltemex.layout.manager.WarnManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * A request that ends in a login and finishes it: the user from the login response keeps the typed
 * account and password, in channel mode the channel login must succeed too, then the session is
 * set, the account saved for the login form, the game told through its LoginCallBack and the user
 * greeted by name in the top banner before the caller gets 1 with the user. The context is the
 * login screen's Activity.
 */
abstract class LoginRequestCallBack extends ApiRequestCallBack {
	private final Context context;
	private final String account;
	private final String password;
	private UserInfo deepUser;

	LoginRequestCallBack(Context context, ActionCallBack callback, String failMsg, String account, String password) {
		super(context, callback, failMsg);
		this.context = context;
		this.account = account;
		this.password = password;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * The calls up to and including the login; returns the login response.
	 */
	abstract ResultWrapper send() throws Exception;

	@Override
	protected Object request() throws Exception {
		UserInfo user = ((LoginResponse) check(send())).getData();
		user.setAccount(account);
		user.setPassword(password);
		user.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
		if (GameConstants.useChannel) {
			deepUser = ((LoginResponse) check(GameApi.loginThirdParty(LoginResponse.class,
					user.getUserId(), user.getToken(), DeviceUtil.getIMEI(context)))).getData();
		}
		return user;
	}

	/**
	 * Registers the task with SessionState, so a logout stops a login still running.
	 */
	@Override
	public RequestTask start(Context context) {
		RequestTask task = super.start(context);
		SessionState.getInstance().setLoginTask(task);
		return task;
	}

	@Override
	protected void onSuccess(Object data) {
		UserInfo user = (UserInfo) data;
		UserSession.setUserInfo(user);
		if (GameConstants.useChannel) {
			UserSession.setDeepUserInfo(deepUser);
		}
		UserInfoDao dao = new UserInfoDao(context);
		dao.saveUser(user);
		dao.closeDatabase();
		if (SdkCallbackHolder.getInstance().getLoginCallBack() != null) {
			SdkCallbackHolder.getInstance().getLoginCallBack().onLoginSuccess(WLGame.getUserInfo());
		}
		TopContentInfo greeting = new TopContentInfo();
		greeting.setTopContent("欢迎您，" + user.getUserName());
		WarnManager.getInstance().show((Activity) context, greeting);
		super.onSuccess(user);
	}
}
