package com.lanteza.game.data;

import android.app.Activity;
import android.content.Context;

import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.manager.ActionRouter;

/**
 * The logged-in user (and, in channel mode, the channel user), the values the register forms pass
 * on, and the ways back to the login form.
 */
public class UserSession {
	/** Passed by the back-door register form in the real-name slot of the register-then-login call. */
	public static String appId;
	/** Passed by the back-door register form in the ID-card slot of the register-then-login call. */
	public static String channelId;
	/** Real name kept by saveRealNameInfo for the register-then-login call. */
	public static String realName;
	/** ID card number kept by saveRealNameInfo for the register-then-login call. */
	public static String idCard;
	private static UserInfo userInfo;
	private static UserInfo deepUserInfo;

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo user) {
		userInfo = user;
	}

	public static UserInfo getDeepUserInfo() {
		return deepUserInfo;
	}

	public static void setDeepUserInfo(UserInfo user) {
		deepUserInfo = user;
	}

	/**
	 * The empty login form.
	 */
	public static void startLoginDirect(Activity activity) {
		ActionRouter.getInstance().showLoginDialog(activity, "", "");
	}

	/**
	 * Opens the login form prefilled with the newest saved account.
	 */
	public static void backToLogin(Context context) {
		UserInfoDao dao = new UserInfoDao(context);
		UserInfo user = dao.getFirstUser();
		dao.closeDatabase();
		ActionRouter.getInstance().showLoginDialog(context, user.getAccount(), user.getPassword());
	}

	/**
	 * Drops the real-name pair kept for registering.
	 */
	public static void clear() {
		realName = null;
		idCard = null;
	}

	public static void saveRealNameInfo(String realName, String idCard) {
		UserSession.realName = realName;
		UserSession.idCard = idCard;
	}

	/**
	 * After a password reset: the saved account takes the new password and the login form opens
	 * with it.
	 */
	public static void resetPassword(Context context, String userName, String password) {
		updatePassword(context, userName, password);
		ActionRouter.getInstance().showLoginDialog(context, userName, password);
	}

	/**
	 * Gives the saved accounts of userName, and the session user when it is that user, the new
	 * password.
	 */
	public static void updatePassword(Context context, String userName, String password) {
		UserInfoDao dao = new UserInfoDao(context);
		for (UserInfo saved : dao.getAllUsers()) {
			if (userName.equals(saved.getUserName())) {
				saved.setPassword(password);
				dao.saveUser(saved);
			}
		}
		dao.closeDatabase();
		if (userInfo != null && userName.equals(userInfo.getUserName())) {
			userInfo.setPassword(password);
		}
	}
}
