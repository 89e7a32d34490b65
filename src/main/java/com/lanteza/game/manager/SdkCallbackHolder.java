/*
 * Holds at most one of each of the five game callbacks in a singleton created when the class
 * loads. Setters replace the stored callback, getters return it or null, and reset clears all
 * five, so every caller must null-check what it gets.
 */
package com.lanteza.game.manager;

import com.lanteza.game.callback.AuthCallBack;
import com.lanteza.game.callback.ExitCallBack;
import com.lanteza.game.callback.LoginCallBack;
import com.lanteza.game.callback.LogoutAccountCallBack;
import com.lanteza.game.callback.PayCallBack;

/**
 * The callbacks the game registered; each may be null.
 */
public class SdkCallbackHolder {
	/**
	 * Created eagerly, so getInstance needs no lock and always returns this same object.
	 */
	private static final SdkCallbackHolder INSTANCE = new SdkCallbackHolder();
	private AuthCallBack authCallBack;
	private LoginCallBack loginCallBack;
	private LogoutAccountCallBack logoutCallBack;
	private ExitCallBack exitCallBack;
	private PayCallBack payCallBack;

	private SdkCallbackHolder() {
	}

	public static SdkCallbackHolder getInstance() {
		return INSTANCE;
	}

	public AuthCallBack getAuthCallBack() {
		return authCallBack;
	}

	public void setAuthCallBack(AuthCallBack callBack) {
		authCallBack = callBack;
	}

	public LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(LoginCallBack callBack) {
		loginCallBack = callBack;
	}

	public LogoutAccountCallBack getLogoutCallBack() {
		return logoutCallBack;
	}

	public void setLogoutCallBack(LogoutAccountCallBack callBack) {
		logoutCallBack = callBack;
	}

	public ExitCallBack getExitCallBack() {
		return exitCallBack;
	}

	public void setExitCallBack(ExitCallBack callBack) {
		exitCallBack = callBack;
	}

	public PayCallBack getPayCallBack() {
		return payCallBack;
	}

	/**
	 * SessionState.clearRoleState passes null here to drop only the pay callback, leaving the
	 * other four in place.
	 */
	public void setPayCallBack(PayCallBack callBack) {
		payCallBack = callBack;
	}

	/**
	 * Drops every callback.
	 */
	public void reset() {
		// After reset, each getter returns null until the game registers again.
		authCallBack = null;
		loginCallBack = null;
		logoutCallBack = null;
		exitCallBack = null;
		payCallBack = null;
	}
}
