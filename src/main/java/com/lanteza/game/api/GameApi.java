/*
 * Builds and posts signed form requests for account, profile, payment and game-data endpoints,
 * with one static method per endpoint. Each method fills a fresh list of name/value pairs, usually
 * starting with the version pair from addVersionParam and a seconds-resolution time string. It
 * then appends a flag computed over the pairs already in the list and posts the list through
 * HttpClient, passing the raw response and the caller's resultClass to HttpClient.parseResult.
 * Most calls sign with signAndEncode and AppConstants.SIGN_KEY. The three game-side calls
 * (third-party login, payment notify, role report) skip the version pair and, depending on
 * WLGame.isV2JHUrl(), use either signParamsPlain or an MD5 of a few fixed fields with
 * GAME_SIGN_KEY. Every method adds flag last, so it covers every pair added before it.
 */
package com.lanteza.game.api;

import android.content.Context;
import android.text.TextUtils;

import com.lanteza.game.base.ApiException;
import com.lanteza.game.bean.PayInfoWrapper;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.util.DeviceUtil;
import com.lanteza.game.util.LogUtil;
import com.lanteza.game.util.Md5Util;
import com.lanteza.game.main.WLGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameApi {
	/**
	 * Instances hold no state and every request method is static. Boolean.FALSE unboxes to false,
	 * so the print never runs and the statement only leaves a reference to AntilazyLoad in the
	 * constructor.
	 */
	public GameApi() {
		if (Boolean.FALSE)
			System.out.println(AntilazyLoad.class);
	}

	/**
	 * Posts phone, pid, time and version to SEND_SMS_URL, with a flag from signAndEncode over
	 * those four pairs and SIGN_KEY. A null or empty phone is still posted but is left out of the
	 * signed string.
	 */
	public static ResultWrapper sendSmsCode(Class<?> resultClass, String phone)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		// currentTimeMillis is in milliseconds, so keeping the first 10 digits turns a 13-digit
		// value such as 1234567890123 into the seconds string 1234567890. A value shorter than 10
		// digits is sent unchanged.
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		// The version pair has to be in the list before signing, otherwise the server would
		// receive a version value that the flag does not cover.
		addVersionParam(params);
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		// The flag is computed from the pairs already in the list and then appended, so it must
		// stay the last pair added. signAndEncode also sorts the list in place, and that sorted
		// order is what HttpClient.post receives.
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		// The cast throws ClassCastException if parseResult yields anything other than a
		// ResultWrapper for this resultClass. Any ApiException from the post or the parse passes
		// straight to the caller.
		return (ResultWrapper) HttpClient.parseResult(
				HttpClient.post(AppConstants.SEND_SMS_URL, params), resultClass);

	}

	/**
	 * Same shape as sendSmsCode with the entered code added. All five pairs are signed before
	 * posting to CHECK_SMS_CODE_URL, so the code is covered by the flag.
	 */
	public static ResultWrapper checkSmsCode(Class<?> resultClass, String phone, String code)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.CHECK_SMS_CODE_URL, params), resultClass);
	}

	/**
	 * Registers a username and password together with INTRODUCTION and the device IMEI. The
	 * password goes into the body and the signed string exactly as passed; no hashing happens
	 * here.
	 */
	public static ResultWrapper register(Class<?> resultClass, String userName, String password,
			Context context) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("introduction",
				AppConstants.INTRODUCTION));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		// If getIMEI returns null or empty, the pair is still posted, but signAndEncode leaves it
		// out of the signature.
		params.add(new BasicNameValuePair("imei", DeviceUtil
				.getIMEI(context)));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.REGISTER_URL, params), resultClass);
	}

	/**
	 * Binds a phone to an existing username using a verification code. The request is signed with
	 * SIGN_KEY over username, phone, code, pid, time and version.
	 */
	public static ResultWrapper bindPhone(Class<?> resultClass, String userName, String phone,
			String code) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.BIND_PHONE_URL, params), resultClass);
	}

	/**
	 * Builds one request for two login modes: passwordLogin true sends type 1, and false sends
	 * type 3 plus the code pair. Device data (IMEI, unit, phone) and the fixed OTHER_ID, SOURCE_ID
	 * and INTRODUCTION values go with every login, whatever the mode.
	 */
	public static ResultWrapper login(Class<?> resultClass, String userName, String password,
			String code, Context context, boolean passwordLogin, String realName, String idCard)
			throws ApiException {
		// "1" logs in with the password, "3" with a verification code
		String loginType = "1";
		if (!passwordLogin)
			loginType = "3";
		String time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("type", loginType));
		// The code pair is added only in the type 3 branch, so in password mode no code is posted,
		// whatever the caller passes.
		if (loginType.equals("3")) {
			params.add(new BasicNameValuePair("code", code));
			if (passwordLogin)
				params.add(new BasicNameValuePair("ignore_code", "1"));
		}
		params.add(new BasicNameValuePair("otherid", AppConstants.OTHER_ID));
		params.add(new BasicNameValuePair("sourceid",
				AppConstants.SOURCE_ID));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("imei", DeviceUtil
				.getIMEI(context)));
		params.add(new BasicNameValuePair("unit", DeviceUtil.getUnit()));
		params.add(new BasicNameValuePair("phone", DeviceUtil
				.getPhone(context)));
		params.add(new BasicNameValuePair("introduction",
				AppConstants.INTRODUCTION));
		// Identity data is sent only when both idCard and realName are non-empty. If either is
		// null or empty, neither pair is added. Example: realName "" with a filled idCard posts no
		// identity pairs at all.
		if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(realName)) {
			params.add(new BasicNameValuePair("idcard", idCard));
			params.add(new BasicNameValuePair("iname", realName));
		}
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(AppConstants.LOGIN_URL,
				params), resultClass);
	}

	/**
	 * Posts only username, password, pid, time and version to LOGIN_BY_PHONE_URL. Unlike login, it
	 * sends no device data and no login type.
	 */
	public static ResultWrapper loginByPhone(Class<?> resultClass, String userName, String password)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.LOGIN_BY_PHONE_URL, params), resultClass);

	}

	/**
	 * Logs out by username alone, so the flag covers just username, pid, time and version.
	 */
	public static ResultWrapper logoutUser(Class<?> resultClass, String userName)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.LOGOUT_URL, params), resultClass);
	}

	/**
	 * Either resets with a verification code or sets a given password, chosen by whether password
	 * is empty.
	 */
	public static ResultWrapper recoverPassword(Class<?> resultClass, String userName,
			String password, String code) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		// An empty or null password selects the code route, sending code with ctype 1. Any other
		// password is sent with ctype 3, and the code argument is then dropped.
		if (TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("code", code));
			params.add(new BasicNameValuePair("ctype", "1"));
		} else {
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("ctype", "3"));
		}
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.RECOVER_PASSWORD_URL, params), resultClass);
	}

	/**
	 * Sends idcard and iname under the same names login uses. Unlike login, it posts them even
	 * when empty, although empty values are then left out of the flag.
	 */
	public static ResultWrapper verifyIdentity(Class<?> resultClass, String userName,
			String idCard, String realName) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("idcard", idCard));
		params.add(new BasicNameValuePair("iname", realName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.VERIFY_IDENTITY_URL, params), resultClass);
	}

	/**
	 * Looks up bind status for a username, signed with SIGN_KEY over username, pid, time and
	 * version.
	 */
	public static ResultWrapper queryBindStatus(Class<?> resultClass, String userName)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.QUERY_BIND_STATUS_URL, params), resultClass);
	}

	/**
	 * Queries the names tied to a phone, gated by the phone's verification code. Both are posted
	 * and signed.
	 */
	public static ResultWrapper queryNamesByPhone(Class<?> resultClass, String phone,
			String code) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.NAMES_BY_PHONE_URL, params), resultClass);
	}

	/**
	 * Fetches user info with username and password, both included in the signed string.
	 */
	public static ResultWrapper queryUserInfo(Class<?> resultClass, String userName, String password)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.USER_INFO_URL, params), resultClass);
	}

	/**
	 * Sends eleven fields from personalInfo plus username. personalInfo must not be null, because
	 * its getters are called directly. Fields that come back null or empty are still posted but
	 * are skipped when the flag is built.
	 */
	public static ResultWrapper updateProfile(Class<?> resultClass, String userName,
			PersonalInfo personalInfo) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("image", personalInfo
				.getImageUrl()));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("address", personalInfo
				.getAddress()));
		params.add(new BasicNameValuePair("phone", personalInfo.getPhone()));
		params.add(new BasicNameValuePair("realname", personalInfo
				.getRealName()));
		params.add(new BasicNameValuePair("birthday", personalInfo
				.getBirthday()));
		params.add(new BasicNameValuePair("nickname", personalInfo
				.getUserIName()));
		params.add(new BasicNameValuePair("province", personalInfo
				.getProvince()));
		params.add(new BasicNameValuePair("city", personalInfo.getCity()));
		params.add(new BasicNameValuePair("localid", personalInfo.getCityiId()));
		params.add(new BasicNameValuePair("zone", personalInfo.getZone()));
		params.add(new BasicNameValuePair("email", personalInfo.getEmail()));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.UPDATE_PROFILE_URL, params), resultClass);
	}

	/**
	 * Sets a new password for a username without the old one or a code in the request.
	 */
	public static ResultWrapper setNewPassword(Class<?> resultClass, String userName, String newPassword)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("newPassword", newPassword));
		params.add(new BasicNameValuePair("time", time));
		// The fixed ignore pair is added before flag, so it is part of the signature.
		params.add(new BasicNameValuePair("ignore", "1"));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.SET_NEW_PASSWORD_URL, params), resultClass);
	}

	/**
	 * Queries account data by name, signed with SIGN_KEY.
	 */
	public static ResultWrapper queryAccount(Class<?> resultClass, String userName)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		// This endpoint takes the name under userName, with a capital N, unlike the username pair
		// the other calls send. Because signAndEncode signs whatever names are present, changing
		// this key changes the signed string.
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.QUERY_ACCOUNT_URL, params), resultClass);
	}

	/**
	 * Signs with the literal pid and key strings shown rather than APP_PID and SIGN_KEY. The app's
	 * own APP_PID travels as flagpid instead.
	 */
	public static ResultWrapper queryGameInfo(Class<?> resultClass, String userName)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("pid", "YOUR_PLATFORM_PID"));
		params
				.add(new BasicNameValuePair("flagpid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("username", userName));
		// If UserSession.getUserInfo() returns null, this line throws NullPointerException before
		// any request is made. A user must therefore be held in the session first.
		params.add(new BasicNameValuePair("gameid", UserSession
				.getUserInfo().getGameId()));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				"YOUR_PLATFORM_SIGN_KEY")));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.QUERY_GAME_INFO_URL, params), resultClass);
	}

	/**
	 * Pages through messages for the session's game, signed with the same literal pid and key as
	 * queryGameInfo.
	 */
	public static ResultWrapper queryMessages(Class<?> resultClass, String userName, int page,
			int pageSize) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("pid", "YOUR_PLATFORM_PID"));
		params.add(new BasicNameValuePair("flagpid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("gameid", UserSession
				.getUserInfo().getGameId()));
		// page and pageSize are sent as decimal strings; for example, page 2 and pageSize 20
		// become "2" and "20". platform and businessplatform are fixed values.
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("platform", "android"));
		params
				.add(new BasicNameValuePair("businessplatform", "mobilegame"));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				"YOUR_PLATFORM_SIGN_KEY")));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.QUERY_MESSAGES_URL, params), resultClass);
	}

	/**
	 * Fetches a page of records, with page and limit turned into strings the same way as in
	 * queryMessages.
	 */
	public static ResultWrapper queryPagedRecords(Class<?> resultClass, String userName, int page,
			int limit) throws ApiException {
		String pid;
		String signKey;
		String time;
		pid = AppConstants.APP_PID;
		signKey = AppConstants.SIGN_KEY;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);

		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("pid", pid));
		// gameID carries the same APP_PID value as pid.
		params.add(new BasicNameValuePair("gameID", pid));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("limit", limit + ""));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.QUERY_RECORDS_URL, params), resultClass);

	}

	/**
	 * Lists pay channels for payName. listFlag is always "2" and is covered by the flag.
	 */
	public static ResultWrapper queryPayChannels(Class<?> resultClass, String payName)
			throws ApiException {
		String pid;
		String time;
		pid = AppConstants.APP_PID;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("listFlag", "2"));
		params.add(new BasicNameValuePair("payname", payName));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.QUERY_PAY_CHANNELS_URL, params), resultClass);
	}

	/**
	 * Queries one server's status for a user, sending serverId under sid.
	 */
	public static ResultWrapper queryServerStatus(Class<?> resultClass, String serverId,
			String userName) throws ApiException {
		String pid;
		String time;
		pid = AppConstants.APP_PID;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("sid", serverId));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.QUERY_SERVER_STATUS_URL, params), resultClass);
	}

	/**
	 * Verifies a key for a user. The key is added before flag, so it is part of the signed string.
	 */
	public static ResultWrapper verifyKey(Class<?> resultClass, String key, String userName)
			throws ApiException {
		String pid;
		String time;
		pid = AppConstants.APP_PID;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.VERIFY_KEY_URL, params), resultClass);
	}

	/**
	 * Reads the balance for a username, signed with SIGN_KEY over username, pid, time and version.
	 */
	public static ResultWrapper queryBalance(Class<?> resultClass, String userName)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.BALANCE_URL, params), resultClass);
	}

	/**
	 * Lists vouchers for a username, using the same four signed pairs as queryBalance.
	 */
	public static ResultWrapper queryVouchers(Class<?> resultClass, String userName)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.VOUCHER_LIST_URL, params), resultClass);
	}

	/**
	 * The whole image string is both posted and joined into the text passed to Md5Util, so signing
	 * work grows with the image size.
	 */
	public static ResultWrapper uploadHead(Class<?> resultClass, String userName, String imageBase64)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("image", imageBase64));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.UPLOAD_HEAD_URL, params), resultClass);
	}

	/**
	 * Lists gifts owned by a username, using the same four signed pairs as queryBalance.
	 */
	public static ResultWrapper queryOwnedGifts(Class<?> resultClass, String userName)
			throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("pid", AppConstants.APP_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.OWNED_GIFT_URL, params), resultClass);
	}

	/**
	 * Logs in with an external openId and token on the game-side service. It sends no version
	 * pair, uses GAME_PID and GAME_SIGN_KEY, and switches time format, path and signing on
	 * WLGame.isV2JHUrl().
	 */
	public static Object loginThirdParty(Class<?> resultClass, String openId, String token,
			String imei) throws Exception {
		String time;
		String path;
		// In V2 mode the time is the 10-digit seconds string from getTime. Otherwise the full
		// millisecond value is sent, for example 1234567890123 instead of 1234567890.
		if (WLGame.isV2JHUrl())
			time = getTime();
		else
			time = System.currentTimeMillis() + "";
		if (WLGame.isV2JHUrl())
			path = AppConstants.THIRD_PARTY_LOGIN_PATH_V2;
		else
			path = AppConstants.THIRD_PARTY_LOGIN_PATH;
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("openid", openId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("channel",
				"DeepLanteZa"));
		params.add(new BasicNameValuePair("pid", AppConstants.GAME_PID));
		params.add(new BasicNameValuePair("time", time));
		// The non-V2 flag is the MD5 of GAME_PID, time and GAME_SIGN_KEY joined with nothing
		// between them, so openid, token and imei are not covered. The V2 flag signs every pair
		// through signParamsPlain.
		if (!WLGame.isV2JHUrl())
			params.add(new BasicNameValuePair("flag", Md5Util
					.md5((new StringBuilder(String.valueOf(AppConstants.GAME_PID)))
							.append(time).append(AppConstants.GAME_SIGN_KEY)
							.toString())));
		else
			params.add(new BasicNameValuePair("flag", signParamsPlain(
					params, AppConstants.GAME_SIGN_KEY)));
		// The URL is getBaseUrl() followed by the chosen path. This post passes an extra 30000
		// argument that the SIGN_KEY calls do not.
		return (ResultWrapper) HttpClient.parseResult(
				HttpClient.post((new StringBuilder(
						String.valueOf(AppConstants.getBaseUrl()))).append(path)
						.toString(), params, 30000), resultClass);
	}

	/**
	 * Reports a completed payment to the game-side service, using the same V2 switch for time,
	 * path and signing as loginThirdParty.
	 */
	public static Object notifyPayment(Class<?> resultClass, String orderId,
			String userName, String amount, String extra,
			String serverNum, String serverName, String playerName)
			throws Exception {
		String time;
		String path;
		if (WLGame.isV2JHUrl())
			time = getTime();
		else
			time = System.currentTimeMillis() + "";
		if (WLGame.isV2JHUrl())
			path = AppConstants.PAY_NOTIFY_PATH_V2;
		else
			path = AppConstants.PAY_NOTIFY_PATH;
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", AppConstants.GAME_PID));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("order", orderId));
		params.add(new BasicNameValuePair("username", userName));
		// role and serverName are URL-encoded with the platform default charset before they are
		// added. Because signParamsPlain signs pair values, the V2 flag covers the encoded text,
		// not the raw names.
		params.add(new BasicNameValuePair("role", URLEncoder.encode(playerName)));
		params.add(new BasicNameValuePair("serverNum", serverNum));
		params.add(new BasicNameValuePair("serverName", URLEncoder
				.encode(serverName)));
		params.add(new BasicNameValuePair("extra", extra));
		params.add(new BasicNameValuePair("amount", amount));
		params.add(new BasicNameValuePair("channel",
				"DeepLanteZa"));
		// The non-V2 flag is the MD5 of userName, time, GAME_PID and GAME_SIGN_KEY, in that order.
		// A null userName contributes the text null through String.valueOf.
		if (!WLGame.isV2JHUrl())
			params.add(new BasicNameValuePair("flag", Md5Util
					.md5((new StringBuilder(String.valueOf(userName)))
							.append(time).append(AppConstants.GAME_PID)
							.append(AppConstants.GAME_SIGN_KEY).toString())));
		else
			params.add(new BasicNameValuePair("flag", signParamsPlain(
					params, AppConstants.GAME_SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(
				HttpClient.post((new StringBuilder(
						String.valueOf(AppConstants.getBaseUrl()))).append(path)
						.toString(), params, 30000), resultClass);
	}

	/**
	 * Submits an order built from payInfoWrapper, signed with SIGN_KEY and posted to
	 * PAY_ORDER_URL. The parsed result is returned without a cast, so its type is whatever
	 * parseResult builds for resultClass.
	 */
	public static Object submitPayOrder(Class<?> resultClass, Context context,
			PayInfoWrapper payInfoWrapper) throws ApiException {
		String imei;
		String pid = AppConstants.APP_PID;
		String signKey = AppConstants.SIGN_KEY;
		String time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		// The IMEI is read once and sent twice, as imei and as ext1, so both values always match.
		imei = DeviceUtil.getIMEI(context);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("username", payInfoWrapper
				.getUserName()));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("mode", "1"));
		params.add(new BasicNameValuePair("cps", "2"));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("ext1", imei));
		params.add(new BasicNameValuePair("serverNum", payInfoWrapper
				.getServerNum()));
		params.add(new BasicNameValuePair("bank", payInfoWrapper.getBank()));
		params.add(new BasicNameValuePair("playerName", payInfoWrapper
				.getPlayerName()));
		params.add(new BasicNameValuePair("extra", payInfoWrapper.getExtra()));
		// amount is turned into its string form by concatenation, so the getter's type does not
		// matter here.
		params.add(new BasicNameValuePair("amount", payInfoWrapper.getAmount() + ""));
		params.add(new BasicNameValuePair("order", payInfoWrapper.getOrder()));
		params.add(new BasicNameValuePair("productName", payInfoWrapper
				.getProductName()));
		// Voucher fields that come back null or empty are still posted but left out of the
		// signature. An order without a voucher therefore signs only the remaining pairs.
		params
				.add(new BasicNameValuePair("vouType", payInfoWrapper.getVouType()));
		params.add(new BasicNameValuePair("deduction", payInfoWrapper
				.getDeduction()));
		params.add(new BasicNameValuePair("vouKey", payInfoWrapper.getVouKey()));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return HttpClient.parseResult(HttpClient.post(AppConstants.PAY_ORDER_URL, params),
				resultClass);
	}

	/**
	 * Claims a gift by id, signed with the literal pid and key strings and sent without a flagpid
	 * pair.
	 */
	public static ResultWrapper sendGift(Class<?> resultClass, Context context,
			String userName, String id, String userPhone) throws ApiException {
		String time;
		time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("pid", "YOUR_PLATFORM_PID"));
		params.add(new BasicNameValuePair("giftid", id));
		params.add(new BasicNameValuePair("username", userName));
		// user_phone is added only when userPhone is non-null. An empty string is still added, but
		// signAndEncode skips it when building the flag.
		if (userPhone != null)
			params.add(new BasicNameValuePair("user_phone", userPhone));

		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				"YOUR_PLATFORM_SIGN_KEY")));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.GIFT_URL, params), resultClass);
	}

	/**
	 * Reports role id, name, level and server number to REPORT_ROLE_INFO_URL, signed with
	 * SIGN_KEY. Unlike reportGameRole, it sends the names as passed, without URL encoding.
	 */
	public static ResultWrapper reportRoleInfo(Class<?> resultClass,
			String userName, String roleId, String roleName, String serverNum,
			String level) throws ApiException {
		String pid = AppConstants.APP_PID;
		String time = System.currentTimeMillis() + "";
		if (time.length() >= 10)
			time = time.substring(0, 10);
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		addVersionParam(params);
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("roleid", roleId));
		params.add(new BasicNameValuePair("level", level));
		params.add(new BasicNameValuePair("rolename", roleName));
		params.add(new BasicNameValuePair("serverNum", serverNum));
		params.add(new BasicNameValuePair("flag", signAndEncode(params,
				AppConstants.SIGN_KEY)));
		return (ResultWrapper) HttpClient.parseResult(HttpClient.post(
				AppConstants.REPORT_ROLE_INFO_URL, params), resultClass);
	}

	/**
	 * Game-side counterpart of reportRoleInfo. It follows the same V2 switch as loginThirdParty,
	 * URL-encodes role and serverName, and sends serverId under the name server.
	 */
	public static ResultWrapper reportGameRole(Class<?> resultClass, String userName,
			String level, String roleId, String roleName, String serverId, String serverName)
			throws Exception {
		String gamePid;
		String gameSignKey;
		String time;
		gamePid = AppConstants.GAME_PID;
		gameSignKey = AppConstants.GAME_SIGN_KEY;
		if (WLGame.isV2JHUrl())
			time = getTime();
		else
			time = System.currentTimeMillis() + "";
		String path;
		if (WLGame.isV2JHUrl())
			path = AppConstants.REPORT_ROLE_PATH_V2;
		else
			path = AppConstants.REPORT_ROLE_PATH;
		ArrayList<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", gamePid));
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("time", time));
		params.add(new BasicNameValuePair("roleID", roleId));
		params.add(new BasicNameValuePair("role", URLEncoder.encode(roleName)));
		params.add(new BasicNameValuePair("level", level));
		params.add(new BasicNameValuePair("server", serverId));
		params.add(new BasicNameValuePair("serverName", URLEncoder
				.encode(serverName)));
		params.add(new BasicNameValuePair("channel",
				"DeepLanteZa"));
		// The non-V2 flag is the MD5 of GAME_PID, time and GAME_SIGN_KEY only, so the role and
		// server fields are not part of it. The V2 branch signs all of them.
		if (WLGame.isV2JHUrl())
			params.add(new BasicNameValuePair("flag", signParamsPlain(
					params, AppConstants.GAME_SIGN_KEY)));
		else
			params.add(new BasicNameValuePair("flag", Md5Util
					.md5((new StringBuilder(String.valueOf(gamePid))).append(time)
							.append(gameSignKey).toString())));
		return (ResultWrapper) HttpClient
				.parseResult(HttpClient.post(
						(new StringBuilder(String.valueOf(AppConstants
								.getBaseUrl()))).append(path).toString(),
						params, 30000), resultClass);
	}

	// Sorts the params, joins the non-empty ones with the key, MD5-hashes them and hex-encodes the hash
	public static String signAndEncode(ArrayList<NameValuePair> params,
			String key) {

		// Sorting changes the caller's list in place, which is why the posted body comes out in
		// comparator order with flag appended after it.
		Collections.sort(params, new ParamNameAscComparator());
		StringBuilder sb =new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			// TextUtils.isEmpty is true for both null and "", so such pairs are skipped. A value
			// made of a single space is still kept.
			if (!TextUtils.isEmpty(params.get(i).getValue())) {
				sb.append(params.get(i).getName()+"="+params.get(i).getValue()+"&");
			}
		}
		// Example: if the comparator orders the pairs pid=P, time=T, version=1.2 and the key is K,
		// the text is pid=P&time=T&version=1.2&key=K. An empty phone among them would leave no
		// phone= entry.
		String paramString=sb.toString()+"key="+key;
		String sinedStr= Md5Util.md5(paramString);
		LogUtil.debug("签名之后:"+sinedStr);
		// The digest text is hex-encoded a second time, so each of its characters is replaced by
		// that character's code in hex.
		String hexSign =encodeHex(sinedStr);
		LogUtil.debug("转换16进制之后:"+hexSign);

		return hexSign;
	}

	// Sorts all params, joins them with the key and returns the MD5 hash
	public static String signParamsPlain(ArrayList<NameValuePair> params,String key) {

		// Uses ParamNameDescComparator, so the order comes from that comparator rather than the
		// one signAndEncode uses. Values are never skipped, and a null value is written as
		// name=null by string concatenation.
		Collections.sort(params, new ParamNameDescComparator());
		StringBuilder sb =new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName()+"="+params.get(i).getValue()+"&");
		}
		String paramString=sb.toString()+"key="+key;
		String sinedStr= Md5Util.md5(paramString);
		LogUtil.debug("签名之后:"+sinedStr);

		// Unlike signAndEncode, the digest is returned exactly as Md5Util gives it, with no
		// encodeHex step.
		return sinedStr;
	}

	/**
	 * Applies the same seconds truncation as the inline code in the SIGN_KEY calls: 1234567890123
	 * becomes 1234567890. The V2 branches here call it.
	 */
	public static String getTime() {
		String time = System.currentTimeMillis() + "";
		if (time.length() >= 10) {
			time = time.substring(0, 10);
		}
		return time;
	}

	// Appends the hex value of each char
	public static String encodeHex(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// Integer.toHexString adds no padding: 'a' gives 61 and '0' gives 30, so "a0" becomes
			// "6130". A character below 0x10 would give only one digit, and one above 0xFF three
			// or four.
			sb.append(Integer.toHexString(text.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Every caller here adds this pair before signing, so the version is part of each such flag.
	 * Calling it twice would post and sign two version pairs.
	 */
	public static void addVersionParam(ArrayList<NameValuePair> params) {
		params.add(new BasicNameValuePair("version", "1.2"));
	}
}
