/*
 * Static entry point that a host game calls through the SDK lifecycle. The host calls appOnCreate,
 * then initSDK or mergeInit: these load pid, keys and switches into the static AppConstants and
 * GameConstants fields, copy the resource apk into internal storage, carry promotion data forward
 * through PreferenceStore, and check runtime permissions. The auth result goes to the AuthCallBack
 * held in SdkCallbackHolder, and may be deferred to onRequestPermissionsResult under request code
 * 1895. login, pay, role submission and logout then depend on isInited and on the user info in
 * UserSession. GameConstants.useChannel selects the deep user info or the plain user info wherever
 * the current user is read.
 */
package com.lanteza.game.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanteza.game.account.RoleSubmitter;
import com.lanteza.game.account.deep.DeepCreateOrderControl;
import com.lanteza.game.account.deep.DeepRoleSubmitter;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.base.SdkCore;
import com.lanteza.game.bean.PayOrderInfo;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.bean.response.DeepCreateResponse;
import com.lanteza.game.callback.AuthCallBack;
import com.lanteza.game.callback.ExitCallBack;
import com.lanteza.game.callback.LoginCallBack;
import com.lanteza.game.callback.LogoutAccountCallBack;
import com.lanteza.game.callback.PayCallBack;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.constant.ResourceConstants;
import com.lanteza.game.data.PreferenceStore;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.AccountManager;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.ProfileEditor;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.manager.SessionState;
import com.lanteza.game.receiver.HomeKeyReceiver;
import com.lanteza.game.util.CipherUtil;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.LogUtil;
import com.lanteza.game.util.Md5Util;
import com.lanteza.game.util.PathUtils;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WLGame {
	/**
	 * Set true only when every listed permission is granted, either during init or in
	 * onRequestPermissionsResult, and reset to false when init throws. login refuses to start
	 * while it is false.
	 */
	private static boolean isInited = false;
	/**
	 * Holds the last non-null activity passed to login. getContext prefers it over the application
	 * context.
	 */
	private static Activity mLoginActivity;
	/**
	 * Exposed through isIsRequestFloatPermission and setIsRequestFloatPermission. logoutAccount
	 * resets it to false.
	 */
	private static boolean isRequestFloatPermission = false;
	/**
	 * Parsed from the literal "false", so it is always false and appOnCreate always initializes
	 * SdkCore.
	 */
	private static final boolean DEBUG = Boolean.parseBoolean("false");

	/**
	 * Assigned by initSDK or mergeInit before their try blocks, so it is set even when init then
	 * fails. It stays null until one of them runs.
	 */
	private static Context mApplicationContext;

	public WLGame() {
		// Boolean.FALSE unboxes to false, so the body never runs; the branch only keeps a
		// reference to the AntilazyLoad class inside the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Empty: calling it has no effect.
	 */
	public static void appAttachBaseContext(Application base, Context context) {

	}

	public static void appOnCreate(Application application) {
		// 建议必须实现的方法
		if (!DEBUG) {
			// Uses the application context rather than the Application itself for SdkCore setup.
			SdkCore.getInstance().init(application.getApplicationContext());

		}
	}

	/**
	 * Reads isSpecialService from lantezaBackDoor.ini in assets. A missing file, a missing key or
	 * any other failure yields false. The result is always written to
	 * AppConstants.isSpecialService, overwriting any earlier value.
	 */
	private static void checkSpecailService(Context ctx) {
		// 读取研发自定义配置
		boolean isSpecialService = false;
		// Declared outside the try so the finally block can close the stream whichever way the
		// read ends.
		InputStream in = null;
		try {
			Properties prop = new Properties();// 属性集合对象
			in = ctx.getResources().getAssets()
					.open("lantezaBackDoor.ini");// 属性文件流
			prop.load(in); // 将属性文件流装载到Properties对象中
			// 是否支持特约商户
			isSpecialService = Boolean.parseBoolean(prop.get("isSpecialService").toString());

		} catch (Exception e) {
			LogUtil.error(e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		// Assigned after the finally block, so a failed read still resets the global flag rather
		// than keeping a value from an earlier init.
		AppConstants.isSpecialService = isSpecialService;
	}


	public static void closeSdkFloatWindow(Activity activity) {
		SessionManager.getInstance().hideFloatWindow();
	}

	/**
	 * The callback is stored before the router starts the exit flow, so that flow can report
	 * through SdkCallbackHolder.
	 */
	public static void exit(Context context, ExitCallBack call) {
		SdkCallbackHolder.getInstance().setExitCallBack(call);
		ActionRouter.getInstance().exit(context);
	}

	public static Context getApplicationContext() {
		return mApplicationContext;
	}

	/**
	 * Prefers the login activity and falls back to the application context. It returns null if
	 * neither login nor init has run yet.
	 */
	public static Context getContext() {
		Context ctx = getLoginActivity();
		return ctx == null ? getApplicationContext() : ctx;
	}

	/**
	 * Returns the same fixed "1.2" as getSDKVersion.
	 */
	public static String getFixSDKVersion() {
		return String.valueOf("1.2");
	}

	public static Activity getLoginActivity() {
		return mLoginActivity;
	}

	public static String getPid() {
		return AppConstants.APP_PID;
	}

	public static String getPkey() {
		return AppConstants.SIGN_KEY;
	}

	public static String getSDKVersion() {
		return String.valueOf("1.2");
	}

	/**
	 * Reads the deep session when useChannel is set and the plain one otherwise, then wraps it in
	 * a new UserInfo with the false flag. With useChannel true and only plain info present, the
	 * result is null.
	 */
	public static UserInfo getUserInfo() {
		boolean userinfoExist;
		if (GameConstants.useChannel) {
			userinfoExist = UserSession.getDeepUserInfo() != null;
		} else {
			userinfoExist = UserSession.getUserInfo() != null;
		}

		return userinfoExist ? (GameConstants.useChannel ? new UserInfo(
				UserSession.getDeepUserInfo(), false) : new UserInfo(
				UserSession.getUserInfo(), false)) : null;
	}

	/**
	 * Registration is skipped whenever HomeKeyReceiver.getInstance() already returns a receiver.
	 * The receiver is registered on the application context so it is not tied to the calling
	 * activity.
	 */
	private static void initHomeListener(Context ctx) {
		if (HomeKeyReceiver.getInstance() == null) {
			HomeKeyReceiver receiver = HomeKeyReceiver.create();
			ctx.getApplicationContext().registerReceiver(receiver,
					new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}

	}

	/**
	 * Makes sure the resource apk exists in the app's files dir under LOCAL_RES_APK. An empty
	 * filePath uses the bundled asset; otherwise the given file is the source. Any exception,
	 * including the ApiException thrown inside, is rethrown as ApiException with code 0 and the
	 * same message.
	 */
	private static void initResourceApk(Context ctx, String filePath) throws ApiException {
		try {
			if (TextUtils.isEmpty(filePath)) {
				String localPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.LOCAL_RES_APK;
				File localApk = new File(localPath);
				// An existing copy is rechecked on every init. Only a digest mismatch triggers
				// deleting it and copying the asset again.
				if (localApk.exists()) {
					String localMd5 = Md5Util.getFileMd5(localApk);
					// The copy is checked against a fixed digest constant. Any other digest marks
					// the local file as stale.
					if (!localMd5.equals("2F15FB72775B174079A0FEE994BE4251")) {
						localApk.delete();
						PathUtils.copyAsset(ctx, ResourceConstants.ASSET_RES_APK, localPath);
					}
				} else {
					PathUtils.copyAsset(ctx, ResourceConstants.ASSET_RES_APK, localPath);
				}
				
			} else {
				File srcApk = new File(filePath);
				// The throw is caught by the catch below and rethrown in the same form, so callers
				// see one failure type.
				if (!srcApk.isFile() || !srcApk.exists()) {
					throw new ApiException(0, "平台资源包初始化异常");
				}
				String localPath = ctx.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + ResourceConstants.LOCAL_RES_APK;
				File localApk = new File(localPath);
				if (localApk.exists()) {
					// Both files are hashed, so a changed source replaces the local copy. Equal
					// digests skip the copy entirely.
					String md5SrcApk = Md5Util.getFileMd5(srcApk);
					String localMd5 = Md5Util.getFileMd5(localApk);
					if (!md5SrcApk.equals(localMd5)) {
						localApk.delete();
						PathUtils.copyFile(ctx, filePath, localPath);
					}
				} else {
					PathUtils.copyFile(ctx, filePath, localPath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiException(0, "平台资源包初始化异常");
		}
	}

	/**
	 * Reads pid and pkey from the encrypted lanteza_game.info asset and the switches from
	 * lantezaSwitch.ini. It then prepares the resource apk and promotion data and checks runtime
	 * permissions. The auth callback is stored first so every failure path can report
	 * onAuthFailed.
	 */
	public static void initSDK(Activity activity, AuthCallBack callBack) {
		SdkCallbackHolder.getInstance().setAuthCallBack(callBack);
		// Set before parsing, so getApplicationContext works even after a failed init.
		mApplicationContext = activity.getApplicationContext();

		try {
			String json = PathUtils.readStream(activity.getResources().getAssets()
					.open("lanteza_game.info"));
			// optString below yields an empty string for a missing Pid or PKey rather than
			// throwing, so those gaps do not fail init.
			String decryptJson = CipherUtil.decrypt(json);
			JSONObject jsonObject = new JSONObject(decryptJson);
			String Pid = jsonObject.optString("Pid");
			String Pkey = jsonObject.optString("PKey");
			Properties switchProps = new Properties();
			// try-with-resources closes the switch file stream even when load throws.
			try (InputStream switchIn = activity.getResources().getAssets().open("lantezaSwitch.ini")) {
				switchProps.load(switchIn);
			}
			// A missing key makes toString throw, and a non-numeric Screentype throws
			// NumberFormatException; both land in the generic catch and report onAuthFailed.
			int Screentype = Integer.parseInt(switchProps.get("Screentype").toString());
			boolean FullScreen = Boolean.parseBoolean(switchProps.get("FullScreen")
					.toString());
			boolean switchEnabled = Boolean.parseBoolean(switchProps.get("Switch").toString());
			// The empty path selects the bundled resource asset.
			initResourceApk(activity, "");
			checkSpecailService(activity);
			AppConstants.APP_PID = Pid;
			AppConstants.SIGN_KEY = Pkey;
			// initSDK always clears useChannel, so isLogin, getUserInfo and pay use the plain
			// session afterwards.
			GameConstants.useChannel = false;
			AppConstants.fullScreen = FullScreen;
			AppConstants.screenType = Screentype;
			AppConstants.switchEnabled = switchEnabled;
			AppConstants.PACKAGE_NAME = activity.getPackageName();
			// Keys absent from the manifest meta-data come back as null from the map.
			Map<String, String> otherMap = PathUtils.readMetaData(activity);
			String temp_introduction = otherMap.get("introduction");
			String temp_other = otherMap.get("other");
			String temp_sourceid = otherMap.get("sourceid");
			String old_introduction = PreferenceStore.getInstance(activity)
					.getString("INTRODUCTION");
			String old_other = PreferenceStore.getInstance(activity)
					.getString(PreferenceStore.KEY_OTHER);
			String old_sourceId = PreferenceStore.getInstance(activity)
					.getString("SOURCEID");
			//清单文件中推广信息为空时，沿用本地已保存的推广信息
			if((TextUtils.isEmpty(temp_introduction)||temp_introduction.equals("0")) && (!TextUtils.isEmpty(old_introduction)&&!old_introduction.equals("0"))){
				// All three values come from storage together, so a manifest sourceid or other is
				// dropped as well. For example, manifest introduction "0" with stored "5" keeps
				// the whole stored set.
				temp_introduction = old_introduction;
				temp_other = old_other;
				temp_sourceid = old_sourceId;
			}  
			// Written back every time, so the next init sees these values as the stored ones.
			PreferenceStore.getInstance(activity).putString("SOURCEID",
					temp_sourceid);
			PreferenceStore.getInstance(activity).putString("INTRODUCTION",
					temp_introduction);
			PreferenceStore.getInstance(activity).putString(
					PreferenceStore.KEY_OTHER, temp_other);
			AppConstants.INTRODUCTION = temp_introduction;
			AppConstants.SOURCE_ID = temp_sourceid;
			AppConstants.OTHER_ID = temp_other;

		} catch (ApiException e) {
			e.printStackTrace();
			isInited = false;
			if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
				SdkCallbackHolder.getInstance().getAuthCallBack()
						.onAuthFailed();
			}

			return;
		} catch (Exception e) {
			e.printStackTrace();
			isInited = false;
			if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
				SdkCallbackHolder.getInstance().getAuthCallBack()
						.onAuthFailed();
			}

			return;
		}

		// Reached only after the config was read successfully, so a failed init registers no
		// receiver.
		initHomeListener(activity);
		// Below Android M, or when the app targets below M, permissions are granted at install, so
		// auth succeeds at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			String[] permissions = new String[]{
					"android.permission.INTERNET",
					"android.permission.ACCESS_NETWORK_STATE",
					"android.permission.READ_PHONE_STATE",
					"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.ACCESS_WIFI_STATE",
					"android.permission.KILL_BACKGROUND_PROCESSES",
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.CALL_PHONE"};
			List mPermissionList = new ArrayList();

			for (int i = 0; i < permissions.length; ++i) {
				// checkSelfPermission returns PERMISSION_GRANTED for a granted permission, so
				// any other value marks it as missing.
				if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					mPermissionList.add(permissions[i]);
				}
			}

			if (mPermissionList.size() > 0) {
				// The full array is requested, not only the missing entries. The outcome arrives
				// in onRequestPermissionsResult under code 1895, which sets isInited; isInited is
				// left untouched here.
				ActivityCompat.requestPermissions(activity, permissions, 1895);
			} else {
				isInited = true;
				if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
					SdkCallbackHolder.getInstance().getAuthCallBack()
							.onAuthSuccess();
				}
			}
		} else {
			isInited = true;
			if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
				SdkCallbackHolder.getInstance().getAuthCallBack()
						.onAuthSuccess();
			}
		}

	}

	public static boolean isInited() {
		return isInited;
	}

	public static boolean isIsRequestFloatPermission() {
		return isRequestFloatPermission;
	}

	/**
	 * Uses the same deep-or-plain choice as getUserInfo. Logged in here means only that the
	 * selected session object is non-null.
	 */
	public static boolean isLogin() {
		boolean userinfoExist;
		if (GameConstants.useChannel) {
			userinfoExist = UserSession.getDeepUserInfo() != null;
		} else {
			userinfoExist = UserSession.getUserInfo() != null;
		}
		return userinfoExist;
	}

	public static boolean isV2JHState() {
		// True for channelType 4 or 9. Among these methods only mergeInit assigns channelType.
		return GameConstants.channelType == 4
				|| GameConstants.channelType == 9;
	}

	public static boolean isV2JHUrl() {
		// True for channelType 3, 4, 5, 6, 7 or 9; values 1, 2 and 8 give false.
		return GameConstants.channelType == 4
				|| GameConstants.channelType == 6
				|| GameConstants.channelType == 7
				|| GameConstants.channelType == 5
				|| GameConstants.channelType == 9
				|| GameConstants.channelType == 3;
	}

	public static void login(Activity activity, LoginCallBack callBack) {
		// A null activity leaves any earlier login activity in place.
		if (activity != null) {
			mLoginActivity = activity;
		}
		// 检查必要权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			String[] permissions = new String[]{
					"android.permission.INTERNET",
					"android.permission.ACCESS_NETWORK_STATE",
					"android.permission.READ_PHONE_STATE",
					"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.ACCESS_WIFI_STATE",
					"android.permission.KILL_BACKGROUND_PROCESSES",
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.CALL_PHONE"};
			List mPermissionList = new ArrayList();
			for (int i = 0; i < permissions.length; ++i) {
				// Same nine permissions as init. One missing entry is enough to block this login
				// attempt.
				if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					mPermissionList.add(permissions[i]);
				}
			}
			if (mPermissionList.size() > 0) {
				for(int i =0;i<mPermissionList.size();i++) {
					LogUtil.debug(((String)mPermissionList.get(i)));
				}
				ToastUtil.showToast("部分必要权限申请未通过，请允许后再行登录",activity);
				// The new callBack has not been stored yet, so onLoginCancel goes to whichever
				// login callback an earlier call stored, if any.
				if (SdkCallbackHolder.getInstance().getLoginCallBack() != null) {
					SdkCallbackHolder.getInstance().getLoginCallBack().onLoginCancel();
				}
				//引导开启权限
				ActivityCompat.requestPermissions(activity, permissions, 1895);
				// login must be called again after the user grants; onRequestPermissionsResult
				// reports auth only and does not resume login.
				return ;
			}
		}


		if (isInited()) {
			// Stored before the network check, so onLoginFail below reaches this call's callback.
			SdkCallbackHolder.getInstance().setLoginCallBack(callBack);
			if (!InputValidator.isNetworkAvailable(activity)) {
				SdkCallbackHolder.getInstance().getLoginCallBack()
						.onLoginFail();
				return;
			}
			//开关开启时，按配置中的LoginDefault选择登录方式，读取失败则默认为true
			if (AppConstants.switchEnabled) {
				// Defaults to true, so an unreadable config file leads to backToLogin.
				boolean loginDefault = true;
				InputStream in = null;
				try {
					Properties prop = new Properties();// 属性集合对象
					in = activity.getResources().getAssets()
							.open("lantezaBackDoor.ini");// 属性文件流
					prop.load(in); // 将属性文件流装载到Properties对象中
					// 读取LoginDefault开关
					loginDefault = Boolean.parseBoolean(prop.get("LoginDefault").toString());

				} catch (Exception e) {
					LogUtil.error(e.getMessage());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

				if (loginDefault) {
					// loginDefault true goes to backToLogin and false goes to startLoginDirect.
					// With the switch off, startLoginDirect is always used.
					UserSession.backToLogin(activity);
				} else {
					UserSession.startLoginDirect(activity);
				}
			} else {
				UserSession.startLoginDirect(activity);
			}

		} else {
			// Without init, only a toast is shown; the callback is neither stored nor notified.
			ToastUtil.showToast("请联系客服：青禾Sdk has not auth", activity);
		}

	}
	
	public static void logoutAccount() {
		// Session, role and cache state are cleared first, and both user infos are nulled, so
		// isLogin is false before any UI is dismissed.
		SessionState.getInstance().clearLoginState();
		SessionState.getInstance().clearRoleState();
		SessionState.getInstance().clearCache();
		UserSession.setDeepUserInfo(null);
		UserSession.setUserInfo(null);
		WLGame.setIsRequestFloatPermission(false);
		AccountManager.getInstance().clear();
		ActionRouter.getInstance().dismissAllDialogs();
		SessionManager.getInstance().hideFloatWindow();
		// The logout callback runs last, so a host that queries isLogin or getUserInfo inside it
		// sees the logged-out state.
		if (SdkCallbackHolder.getInstance().getLogoutCallBack() != null) {
			SdkCallbackHolder.getInstance().getLogoutCallBack().onLogout();
		}

	}

	/**
	 * Init variant where the host passes its configuration in msgParam instead of
	 * lantezaSwitch.ini. Pid and PKey from msgParam go to GAME_PID and GAME_SIGN_KEY, while pid and
	 * pkey still come from the encrypted lanteza_game.info asset.
	 */
	public static void mergeInit(Activity activity,
			HashMap<String, String> msgParam, AuthCallBack callBack) {
		SdkCallbackHolder.getInstance().setAuthCallBack(callBack);
		mApplicationContext = activity.getApplicationContext();

		try {
			// A missing Screentype makes parseInt throw NumberFormatException, which fails init. A
			// missing FullScreen or Switch parses as false instead.
			int Screentype = Integer.parseInt(msgParam.get("Screentype"));
			boolean FullScreen = Boolean.parseBoolean(msgParam.get("FullScreen"));
			boolean switchEnabled = Boolean.valueOf(msgParam.get("Switch")).booleanValue();
			String Pid = msgParam.get("Pid");
			String Pkey = msgParam.get("PKey");
			String ChannelKey = msgParam.get("ChannelKey");
			String version = msgParam.get("Version");
			String introduction = msgParam.get("Introduction");
			String sourceid = msgParam.get("SourceId");
			String additional = msgParam.get("Other");
			// A null or empty ResApkPath falls back to the bundled asset, the same as initSDK.
			initResourceApk(activity, msgParam.get("ResApkPath"));
			checkSpecailService(activity);
			// Keys are matched exactly and case-sensitively. An unknown or null ChannelKey leaves
			// channelType and useChannel at their earlier values; unlike initSDK, they are not
			// reset.
			if ("ylwl".equals(ChannelKey)) {
				GameConstants.channelType = 1;
				GameConstants.useChannel = true;
			} else if ("hongxie".equals(ChannelKey)) {
				GameConstants.channelType = 8;
				GameConstants.useChannel = true;
			} else if ("yx116".equals(ChannelKey)) {
				GameConstants.channelType = 6;
				GameConstants.useChannel = true;
			} else if ("xzgame".equals(ChannelKey)) {
				GameConstants.channelType = 5;
				GameConstants.useChannel = true;
			} else if ("dinglian".equals(ChannelKey)) {
				GameConstants.channelType = 3;
				GameConstants.useChannel = true;
			} else if ("zzydgame".equals(ChannelKey)) {
				GameConstants.channelType = 2;
				GameConstants.useChannel = true;
			} else if ("QPSDK".equals(ChannelKey)) {
				GameConstants.channelType = 9;
				GameConstants.useChannel = true;
			} else if ("TMSDK".equals(ChannelKey)) {
				GameConstants.channelType = 7;
				GameConstants.useChannel = true;
			} else if ("HXGameOS".equals(ChannelKey)) {
				GameConstants.channelType = 4;
				GameConstants.useChannel = true;
			} 
			// Assigned straight from msgParam, so absent keys store null here.
			AppConstants.GAME_PID = Pid;
			AppConstants.GAME_SIGN_KEY = Pkey;
			String json = PathUtils.readStream(activity.getResources().getAssets()
					.open("lanteza_game.info"));
			String jsonDecrypt = CipherUtil.decrypt(json);
			JSONObject jsonObject = new JSONObject(jsonDecrypt);
			// These keys come from the encrypted asset, independent of the Pid and PKey passed in
			// msgParam.
			AppConstants.APP_PID = jsonObject.optString("Pid");
			AppConstants.SIGN_KEY = jsonObject.optString("PKey");
			AppConstants.fullScreen = FullScreen;
			AppConstants.screenType = Screentype;
			AppConstants.switchEnabled = switchEnabled;
			AppConstants.PACKAGE_NAME = activity.getPackageName();
			String old_introduction = PreferenceStore.getInstance(activity)
					.getString("INTRODUCTION");
			String old_other = PreferenceStore.getInstance(activity)
					.getString(PreferenceStore.KEY_OTHER);
			String old_sourceId = PreferenceStore.getInstance(activity)
					.getString("SOURCEID");
			//传入的推广信息为空时，沿用本地已保存的推广信息
	 	 	if((TextUtils.isEmpty(introduction)||introduction.equals("0")) && (!TextUtils.isEmpty(old_introduction)&&!old_introduction.equals("0"))){
				// The same fallback as initSDK, but the fresh values come from msgParam. A passed
				// Introduction of "0" with stored "5" keeps all three stored values.
				introduction = old_introduction;
				additional = old_other;
				sourceid = old_sourceId;
			}  
			PreferenceStore.getInstance(activity).putString("SOURCEID",
					sourceid);
			PreferenceStore.getInstance(activity).putString("INTRODUCTION",
					introduction);
			PreferenceStore.getInstance(activity).putString(
					PreferenceStore.KEY_OTHER, additional);
			AppConstants.INTRODUCTION = introduction;
			AppConstants.SOURCE_ID = sourceid;
			AppConstants.OTHER_ID = additional;
			

		} catch (ApiException e) {
			e.printStackTrace();
			isInited = false;
			if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
				SdkCallbackHolder.getInstance().getAuthCallBack()
						.onAuthFailed();
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			isInited = false;
			if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
				SdkCallbackHolder.getInstance().getAuthCallBack()
						.onAuthFailed();
			}
			return;
		}

		// From here the flow matches initSDK: home listener, then permission check and the auth
		// callback.
		initHomeListener(activity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			String[] permissions = new String[]{
					"android.permission.INTERNET",
					"android.permission.ACCESS_NETWORK_STATE",
					"android.permission.READ_PHONE_STATE",
					"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.ACCESS_WIFI_STATE",
					"android.permission.KILL_BACKGROUND_PROCESSES",
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.CALL_PHONE"};
			List mPermissionList = new ArrayList();

			for (int i = 0; i < permissions.length; ++i) {
				if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					mPermissionList.add(permissions[i]);
				}
			}

			if (mPermissionList.size() > 0) {
				ActivityCompat.requestPermissions(activity, permissions, 1895);
			} else {
				isInited = true;
				if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
					SdkCallbackHolder.getInstance().getAuthCallBack()
							.onAuthSuccess();
				}
			}
		} else {
			isInited = true;
			if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
				SdkCallbackHolder.getInstance().getAuthCallBack()
						.onAuthSuccess();
			}
		}

	}

	/**
	 * Empty: calling it has no effect.
	 */
	public static void onConfigurationChanged(Application context, Configuration newconfig) {

	}

	public static void onRequestPermissionsResult(final Activity activity,
			int requestCode, String[] permissions, int[] grantResults) {
		// Only results for the code used by the init and login requests are handled. Other request
		// codes are ignored.
		if (requestCode == 1895) {
			// Android delivers an empty result array when a request is interrupted; that case and
			// a denied first entry both report onAuthFailed without touching isInited.
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
					SdkCallbackHolder.getInstance().getAuthCallBack()
							.onAuthFailed();
				}
			} else {
				String[] requiredPermissions = new String[]{
						"android.permission.INTERNET",
						"android.permission.ACCESS_NETWORK_STATE",
						"android.permission.READ_PHONE_STATE",
						"android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.ACCESS_WIFI_STATE",
						"android.permission.KILL_BACKGROUND_PROCESSES",
						"android.permission.ACCESS_FINE_LOCATION",
				"android.permission.CALL_PHONE"};

				// Every permission is rechecked with checkSelfPermission rather than read from
				// grantResults, so the result reflects all grants held now.
				List mPermissionList = new ArrayList();

				for (int i = 0; i < requiredPermissions.length; ++i) {
					if (ContextCompat.checkSelfPermission(activity, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
						mPermissionList.add(requiredPermissions[i]);
					}
				}

				// When every listed permission is now granted, init completes here rather than in
				// initSDK or mergeInit. If any is still missing, init fails and isInited stays
				// unchanged.
				if (mPermissionList.size() <= 0) {
					isInited = true;
					if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
						SdkCallbackHolder.getInstance().getAuthCallBack().onAuthSuccess();
					}
				} else if (SdkCallbackHolder.getInstance().getAuthCallBack() != null) {
					SdkCallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
				}
			}
		}

	}

	public static void pay(final Activity activity, final PayOrderInfo payOrderInfo,
			final PayCallBack callBack) {
		// Not logged in: only a toast is shown, and the callback is neither stored nor called.
		if (!WLGame.isLogin()) {
			ToastUtil.showToast("请联系客服：青禾Sdk has not logged", activity);
		} else {
			// validateOrder returns an empty string for a valid order; any message is shown and
			// reported as onPayCancel.
			String errorMsg = InputValidator.validateOrder(payOrderInfo);
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtil.showToast(errorMsg, activity);
				callBack.onPayCancel();
			} else if (!payOrderInfo.getUserName().equals(WLGame.getUserInfo().getUserName())) {
				ToastUtil.showToast("用户名不匹配, 建议重新登录", activity);
			} else {
				// Stored before the pay screen launches, so later stages can report through
				// SdkCallbackHolder.
				SdkCallbackHolder.getInstance().setPayCallBack(callBack);
				ActionRouter.getInstance().showProgressAndRun(activity,
						"正在跳转安全支付...", true, new ActionCallBack() {
							@Override
							public void onActionResult(int resultCode,
									Object resultObj) {
								ActionRouter.getInstance().dismissProgressDialog();
								// A result code of 1 continues to payment; any other code is
								// reported as onPayCancel at the end of this handler.
								if (resultCode
										== 1) {
									// Channel mode first creates a server order through
									// DeepCreateOrderControl and pays with its order id. Plain
									// mode pays with the order id supplied by the game.
									if (GameConstants.useChannel) {
										Dialog progress = ActionRouter.getInstance()
												.showLoading(
														activity,
														"正在跳转安全支付...");
										final DeepCreateOrderControl orderControl = new DeepCreateOrderControl(
												activity);
										orderControl.createOrder(payOrderInfo,
												new ActionCallBack() {
													@Override
													public void onActionResult(
															int resultCode,
															Object resultObj) {
														ActionRouter
																.getInstance()
																.dismissProgressDialog();
														if (resultCode == 1) {
															// On success resultObj is a DeepCreateResponse; on
															// failure it is read as a message String, with a
															// fixed text when empty.
															DeepCreateResponse response = (DeepCreateResponse) resultObj;
															PayOrderInfo payInfo = new PayOrderInfo(
																	payOrderInfo);
															payInfo.setOrder(response.getOrderid());
															// The pay info is copied from the caller's order, so
															// the caller's PayOrderInfo keeps its own order id.
															// The name comes from the plain session even in
															// channel mode.
															payInfo.setUserName(UserSession
																	.getUserInfo()
																	.getUserName());
															ProfileEditor.launchPay(activity, payInfo);
														} else {
															String msg = (String) resultObj;
															if (TextUtils.isEmpty(msg)) {
																ToastUtil.showToast(
																		activity,
																		"支付异常，请稍后重试！",
																		Toast.LENGTH_SHORT);
															} else {
																ToastUtil.showToast(
																		activity,
																		msg,
																		Toast.LENGTH_SHORT);
															}

															if (callBack != null) {
																callBack.onPayFailed();
															}

														}
													}
												});
										// Cancelling the loading dialog stops the order request
										// and reports onPayCancel. No pay screen is launched on
										// that path.
										progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(
													DialogInterface dialog) {
												orderControl.cancel();
												if (callBack != null) {
													callBack.onPayCancel();
												}
											}
										});
									} else {
										// The copy keeps the game's own order id and takes the
										// user name from the plain session.
										PayOrderInfo payInfo = new PayOrderInfo(payOrderInfo);
										payInfo.setOrder(payOrderInfo.getOrder());
										payInfo.setUserName(UserSession.getUserInfo().getUserName());
										ProfileEditor.launchPay(activity, payInfo);
									}
								} else if (callBack != null) {
									callBack.onPayCancel();
								}

							}
						});
			}
		}
	}

	public static void registerLogoutCallBack(LogoutAccountCallBack callBack) {
		SdkCallbackHolder.getInstance().setLogoutCallBack(callBack);
	}

	public static void setIsRequestFloatPermission(boolean isRequestFloatPermission) {
		WLGame.isRequestFloatPermission = isRequestFloatPermission;
	}

	public static void showSdkFloatWindow(final Activity activity) {
		// Skipped while the float window is already showing. The check is made when the call is
		// made, not when the timer fires.
		if (!ActionRouter.getInstance().isFloatShowing()) {
			// The no-argument Handler binds to the calling thread's Looper. The timer thread
			// therefore only posts a message, and showFloatWindow runs on the caller's thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					SessionManager.getInstance().showFloatWindow(activity);
				}
			};
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					/** 需要做的事:发送消息 */
					handler.sendEmptyMessage(0);
				}
			};
			// The float window appears after a 500 ms delay.
			new Timer().schedule(task, 500);
		}

	}

	public static void submitUserGameRole(Context context,String gameid, String roleId,
			String rolename, String serverId, String serverName, String roleLevel) {
		// The plain submission always runs and reads the plain session's user name, so a logged-in
		// plain user is needed even in channel mode.
		RoleSubmitter submitter = new RoleSubmitter(context);
		submitter.submit(UserSession.getUserInfo().getUserName(), roleId,
				rolename, serverId, roleLevel, null);
		// In channel mode the role is also sent with the deep user's name; this call includes
		// serverName and takes roleLevel before roleId.
		if (GameConstants.useChannel) {
			DeepRoleSubmitter mDeepRoleSubmitter = new DeepRoleSubmitter(
					context);
			mDeepRoleSubmitter.submit(UserSession.getDeepUserInfo().getUserName(),
					roleLevel, roleId, rolename, serverId, serverName, null);
		}

	}
}
