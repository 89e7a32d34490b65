package com.lanteza.game.constant;

/**
 * SDK settings. The server URLs are built at class init from the base URL given by the system
 * property "lanteza.server"; the other values are set by WLGame from the game's config.
 */
public class AppConstants {
	/** Platform credentials (config Pid/PKey). */
	public static String APP_PID;
	public static String SIGN_KEY;
	/** Channel credentials (mergeInit Pid/PKey). */
	public static String GAME_PID;
	public static String GAME_SIGN_KEY;
	/** Promotion info sent with register and login. */
	public static String INTRODUCTION;
	public static String SOURCE_ID;
	public static String OTHER_ID;
	public static String PACKAGE_NAME;
	public static boolean fullScreen;
	public static int screenType;
	public static boolean switchEnabled;
	public static boolean isSpecialService;
	/** Saved accounts go to lanteza_SY_ZF.db instead of lanteza_SY.db. */
	public static boolean isZfMode = false;
	/** After account deletion: back to login (true) or close the game (false). */
	public static boolean reloginOnLogout = true;
	public static boolean showSwitchAccount = true;

	public static String SEND_SMS_URL = getBaseUrl() + "api/sms/send";
	public static String CHECK_SMS_CODE_URL = getBaseUrl() + "api/sms/check";
	public static String REGISTER_URL = getBaseUrl() + "api/user/register";
	public static String BIND_PHONE_URL = getBaseUrl() + "api/user/bindPhone";
	public static String LOGIN_URL = getBaseUrl() + "api/user/login";
	public static String LOGIN_BY_PHONE_URL = getBaseUrl() + "api/user/loginLegacy";
	public static String LOGOUT_URL = getBaseUrl() + "api/user/logout";
	public static String RECOVER_PASSWORD_URL = getBaseUrl() + "api/user/delete";
	public static String VERIFY_IDENTITY_URL = getBaseUrl() + "api/user/realName";
	public static String QUERY_BIND_STATUS_URL = getBaseUrl() + "api/user/bindStatus";
	public static String NAMES_BY_PHONE_URL = getBaseUrl() + "api/user/namesByPhone";
	public static String USER_INFO_URL = getBaseUrl() + "api/user/info";
	public static String UPDATE_PROFILE_URL = getBaseUrl() + "api/user/updateProfile";
	public static String SET_NEW_PASSWORD_URL = getBaseUrl() + "api/user/setPassword";
	public static String QUERY_ACCOUNT_URL = getBaseUrl() + "api/user/detail";
	public static String QUERY_GAME_INFO_URL = getBaseUrl() + "api/game/info";
	public static String QUERY_MESSAGES_URL = getBaseUrl() + "api/gift/list";
	public static String QUERY_RECORDS_URL = getBaseUrl() + "api/pay/records";
	public static String QUERY_PAY_CHANNELS_URL = getBaseUrl() + "api/pay/channels";
	public static String QUERY_SERVER_STATUS_URL = getBaseUrl() + "api/game/serverStatus";
	public static String VERIFY_KEY_URL = getBaseUrl() + "api/user/verifyKey";
	public static String PAY_ORDER_URL = getBaseUrl() + "api/pay/order";
	public static String GIFT_URL = getBaseUrl() + "api/gift/claim";
	public static String REPORT_ROLE_INFO_URL = getBaseUrl() + "api/role/report";
	public static String BALANCE_URL = getBaseUrl() + "api/user/balance";
	public static String VOUCHER_LIST_URL = getBaseUrl() + "api/voucher/list";
	public static String UPLOAD_HEAD_URL = getBaseUrl() + "api/user/uploadHead";
	public static String OWNED_GIFT_URL = getBaseUrl() + "api/gift/owned";

	/** Channel paths, appended to getBaseUrl() by GameApi. */
	public static String THIRD_PARTY_LOGIN_PATH = "channel/login";
	public static String THIRD_PARTY_LOGIN_PATH_V2 = "channel/v2/login";
	public static String PAY_NOTIFY_PATH = "channel/order";
	public static String PAY_NOTIFY_PATH_V2 = "channel/v2/order";
	public static String REPORT_ROLE_PATH = "channel/role";
	public static String REPORT_ROLE_PATH_V2 = "channel/v2/role";

	/** Web pages. GAME_CENTER_URL ends in "/", which GameCenterDialog cuts off. */
	public static String rechargeUrl = getBaseUrl() + "web/recharge";
	public static String GAME_CENTER_URL = getBaseUrl() + "web/gamecenter/";
	public static String BBS_URL = getBaseUrl() + "web/bbs";
	public static String PAY_SUCCESS_URL = getBaseUrl() + "web/pay/success";

	/**
	 * The server address from the system property "lanteza.server", ending in "/"; "" when unset.
	 */
	public static String getBaseUrl() {
		String url = System.getProperty("lanteza.server", "");
		if (url.length() > 0 && !url.endsWith("/")) {
			url += "/";
		}
		return url;
	}
}
