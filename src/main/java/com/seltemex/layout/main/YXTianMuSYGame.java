/*
 * Static methods that hand each call to WLGame, converting between this package's types and the
 * lanteza ones only where they differ. Most calls pass their arguments straight through, because
 * this package's callbacks, PayOrderInfo and UserInfo extend the lanteza types. Three calls do
 * more: auth copies and rewrites its parameter map, login wraps the caller's LoginCallBack in a
 * lanteza adapter, and getUserInfo and the adapter copy each lanteza user into this package's
 * UserInfo. No state is kept here; init, login and float state all live in WLGame.
 */
package com.seltemex.layout.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lanteza.game.main.WLGame;
import com.seltemex.layout.bean.PayOrderInfo;
import com.seltemex.layout.bean.UserInfo;
import com.seltemex.layout.callback.AuthCallBack;
import com.seltemex.layout.callback.ExitCallBack;
import com.seltemex.layout.callback.LoginCallBack;
import com.seltemex.layout.callback.LogoutAccountCallBack;
import com.seltemex.layout.callback.PayCallBack;
import com.seltemex.layout.callback.RegisterCallBack;

import java.util.HashMap;

/**
 * The SDK facade under the deep bridge's names; every call goes to the WLGame member of the same
 * role.
 */
public class YXTianMuSYGame {

    public static void appOnCreate(Application application) {
        WLGame.appOnCreate(application);
    }

    public static void appAttachBaseContext(Application application, Context context) {
        WLGame.appAttachBaseContext(application, context);
    }

    public static void onConfigurationChanged(Application application, Configuration configuration) {
        WLGame.onConfigurationChanged(application, configuration);
    }

    /** Completes auth when it had to ask for permissions (request code 1895). */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        WLGame.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /** WLGame.mergeInit, with the map's DeepChannel passed on as its ChannelKey. */
    public static void auth(Context context, HashMap<String, String> params, AuthCallBack callBack) {
        // Works on a copy so the key rename below leaves the caller's map as it was.
        HashMap<String, String> msgParam = new HashMap<>(params);
        // Moves the DeepChannel value under ChannelKey; if the map has no DeepChannel, remove
        // returns null and ChannelKey is stored with a null value, replacing any ChannelKey the
        // caller put in.
        msgParam.put("ChannelKey", msgParam.remove("DeepChannel"));
        // The cast means auth needs a Context that is an Activity; any other Context throws
        // ClassCastException here.
        WLGame.mergeInit((Activity) context, msgParam, callBack);
    }

    /**
     * A registration made in the login dialogs ends in a login, so it is reported through
     * loginCallBack.onLoginSuccess; the SDK reports no separate registration result, and
     * registerCallBack is not called.
     */
    public static void login(Activity activity, final LoginCallBack loginCallBack, RegisterCallBack registerCallBack) {
        // An adapter is needed because this package's LoginCallBack does not extend the lanteza
        // one, unlike the other callbacks; each lanteza result goes to the matching caller method.
        WLGame.login(activity, new com.lanteza.game.callback.LoginCallBack() {
            @Override
            public void onLoginSuccess(com.lanteza.game.bean.UserInfo userInfo) {
                // Copies the lanteza user into this package's UserInfo before it reaches the
                // caller.
                loginCallBack.onLoginSuccess(new UserInfo(userInfo));
            }

            @Override
            public void onLoginFail() {
                loginCallBack.onLoginFail();
            }

            @Override
            public void onLoginCancel() {
                loginCallBack.onLoginCancel();
            }
        });
    }

    public static void pay(Activity activity, PayOrderInfo payOrderInfo, PayCallBack callBack) {
        // PayOrderInfo and PayCallBack extend the lanteza types, so they go to WLGame as they are.
        WLGame.pay(activity, payOrderInfo, callBack);
    }

    public static void exit(Context context, ExitCallBack callBack) {
        WLGame.exit(context, callBack);
    }

    public static void logoutAccount() {
        WLGame.logoutAccount();
    }

    public static void registerLogoutCallBack(LogoutAccountCallBack callBack) {
        WLGame.registerLogoutCallBack(callBack);
    }

    public static boolean isInited() {
        return WLGame.isInited();
    }

    public static boolean isLogin() {
        return WLGame.isLogin();
    }

    public static void showSdkFloatWindow(Activity activity) {
        WLGame.showSdkFloatWindow(activity);
    }

    public static void closeSdkFloatWindow(Activity activity) {
        WLGame.closeSdkFloatWindow(activity);
    }

    public static void submitUserGameRole(Context context, String gameid, String roleId, String rolename,
            String serverId, String serverName, String roleLevel) {
        WLGame.submitUserGameRole(context, gameid, roleId, rolename, serverId, serverName, roleLevel);
    }

    public static String getSDKVersion() {
        return WLGame.getSDKVersion();
    }

    public static String getFixSDKVersion() {
        return WLGame.getFixSDKVersion();
    }

    public static Context getApplicationContext() {
        return WLGame.getApplicationContext();
    }

    /** Copy of the logged-in user, or null. */
    public static UserInfo getUserInfo() {
        // Reads the session user once, so the null check and the copy act on the same object.
        com.lanteza.game.bean.UserInfo userInfo = WLGame.getUserInfo();
        return userInfo == null ? null : new UserInfo(userInfo);
    }
}
