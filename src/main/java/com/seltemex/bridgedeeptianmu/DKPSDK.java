/*
 * Central adapter between the host's TM interfaces and the static YXTianMuSYGame API, and each DKP
 * class reaches it through getInstance. It translates in both directions: host parameters become
 * the game layer's string map or PayOrderInfo, and game-layer results come back through the host's
 * callbacks and TMUserInfo. It has no instance fields. User data is read fresh from
 * YXTianMuSYGame.getUserInfo on every query, and the host's logout listener is kept in
 * TMCallBackManager.
 */
package com.seltemex.bridgedeeptianmu;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.seltemex.gamesdk.api.TMSDK;
import com.seltemex.gamesdk.callback.TMExitCallBack;
import com.seltemex.gamesdk.callback.TMInitCallBack;
import com.seltemex.gamesdk.callback.TMLoginCallBack;
import com.seltemex.gamesdk.callback.TMLogoutCallBack;
import com.seltemex.gamesdk.callback.TMPayCallBack;
import com.seltemex.gamesdk.model.params.TMPayParams;
import com.seltemex.gamesdk.model.params.TMUserInfo;
import com.seltemex.layout.bean.PayOrderInfo;
import com.seltemex.layout.bean.UserInfo;
import com.seltemex.layout.callback.AuthCallBack;
import com.seltemex.layout.callback.ExitCallBack;
import com.seltemex.layout.callback.LoginCallBack;
import com.seltemex.layout.callback.PayCallBack;
import com.seltemex.layout.callback.RegisterCallBack;
import com.seltemex.layout.main.YXTianMuSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;

public class DKPSDK {
    /**
     * Null until getInstance first runs, and nothing here replaces it after that.
     */
    private static DKPSDK instance;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    public DKPSDK() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Collects the host SDK's settings into a string-only map, starts the game layer's auth, and
     * relays its two outcomes to back. back must not be null, because both relays call it without
     * a check.
     */
    public void auth(Context context, final TMInitCallBack back) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns each of these three results into its string form, so a value
        // of 1 is stored as "1".
        map.put("Screentype", TMSDK.getScreenType() + "");
        map.put("FullScreen", TMSDK.getFullScreen() + "");
        map.put("Switch", TMSDK.getAccountSwitch() + "");
        map.put("Pid", TMSDK.getPId());
        map.put("PKey", TMSDK.getPKey());
        map.put("Introduction", TMSDK.getIntroduction());
        map.put("SourceId", TMSDK.getSourceId());
        map.put("Other", TMSDK.getOther());
        // This is the only entry that depends on the passed context.
        map.put("ResApkPath", TMSDK.getFixResDir(context));
        map.put("DeepChannel", TMSDK.getDeepChannel());
        YXTianMuSYGame.auth(context, map, new AuthCallBack() {
            @Override
            public void onAuthFailed() {
                back.onAuthFailed();
            }

            @Override
            public void onAuthSuccess() {
                back.onAuthSuccess();
            }
        });
    }

    /**
     * The auth state is the game layer's init flag, and nothing is cached here.
     */
    public boolean isAuthed() {
        return YXTianMuSYGame.isInited();
    }

    /**
     * Starts the game layer's login with two listeners: one for sign-in and one for sign-up. Both
     * of them end in back.onLoginSuccess.
     */
    public void login(Activity activity, final TMLoginCallBack back) {
        YXTianMuSYGame.login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Copies the six identity fields from UserInfo into TMUserInfo. The game token and
                // tele fields get empty strings because UserInfo supplies neither here.
                TMUserInfo info = new TMUserInfo();
                info.setUserId(userInfo.getUserId());
                info.setUserName(userInfo.getUserName());
                info.setToken(userInfo.getToken());
                info.setAccount(userInfo.getAccount());
                info.setGameId(userInfo.getGameId());
                info.setGameName(userInfo.getGameName());
                info.setGameToken("");
                info.setTele("");
                back.onLoginSuccess(info);
            }

            @Override
            public void onLoginFail() {
                // Failure and cancellation stay separate: onLoginFail becomes onLoginFailed, and
                // onLoginCancel becomes onLoginCanceled.
                back.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                back.onLoginCanceled();
            }
        }, new RegisterCallBack() {
            /**
             * 这里可以直接监听注册成功的回调
             *       当用户注册成功后会进入注册成功回调
             *       启动登录游戏
             */
            @Override
            public void onRegisterSuccess(UserInfo userInfo) {
                // A completed registration reaches the caller as a login success, built the same
                // way as in onLoginSuccess. Callers therefore see no separate registration event.
                TMUserInfo info = new TMUserInfo();
                info.setUserId(userInfo.getUserId());
                info.setUserName(userInfo.getUserName());
                info.setToken(userInfo.getToken());
                info.setAccount(userInfo.getAccount());
                info.setGameId(userInfo.getGameId());
                info.setGameName(userInfo.getGameName());
                info.setGameToken("");
                info.setTele("");
                back.onLoginSuccess(info);
            }

            @Override
            public void onRegisterFail() {
            }
        });
    }

    /**
     * Same body as login: the same call and the same callbacks. Nothing here picks a default
     * account.
     */
    public void loginDefault(Activity activity, final TMLoginCallBack back) {
        YXTianMuSYGame.login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                TMUserInfo info = new TMUserInfo();
                info.setUserId(userInfo.getUserId());
                info.setUserName(userInfo.getUserName());
                info.setToken(userInfo.getToken());
                info.setAccount(userInfo.getAccount());
                info.setGameId(userInfo.getGameId());
                info.setGameName(userInfo.getGameName());
                info.setGameToken("");
                info.setTele("");
                back.onLoginSuccess(info);
            }

            @Override
            public void onLoginFail() {
                back.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                back.onLoginCanceled();
            }
        }, new RegisterCallBack() {
            /**
             * 这里可以直接监听注册成功的回调
             *       当用户注册成功后会进入注册成功回调
             *       启动登录游戏
             */
            @Override
            public void onRegisterSuccess(UserInfo userInfo) {
                TMUserInfo info = new TMUserInfo();
                info.setUserId(userInfo.getUserId());
                info.setUserName(userInfo.getUserName());
                info.setToken(userInfo.getToken());
                info.setAccount(userInfo.getAccount());
                info.setGameId(userInfo.getGameId());
                info.setGameName(userInfo.getGameName());
                info.setGameToken("");
                info.setTele("");
                back.onLoginSuccess(info);
            }

            @Override
            public void onRegisterFail() {
            }
        });
    }

    public void logoutAccount() {
        YXTianMuSYGame.logoutAccount();
    }

    public boolean isLogin() {
        return YXTianMuSYGame.isLogin();
    }

    /**
     * Called from DKPAppLife.onResume, and closeFloatView is the matching call from onPause.
     */
    public void showFloatView(Activity activity) {
        YXTianMuSYGame.showSdkFloatWindow(activity);
    }

    public void closeFloatView(Activity activity) {
        YXTianMuSYGame.closeSdkFloatWindow(activity);
    }

    public void pay(Activity activity, TMPayParams params, final TMPayCallBack back) {
        // The order goes ahead only when its user name equals the current user's. For example, an
        // order for "a" while "b" is logged in shows a toast and ends in onPayCancel, and it never
        // reaches the game layer.
        if (!params.getUsername().equals(getUserName())) {
            Toast.makeText(activity, "用户信息不正确，请退出游戏重新登录!(username)", Toast.LENGTH_SHORT).show();
            // On this path a null back is allowed, and the toast is shown either way.
            if (back != null) {
                back.onPayCancel();
            }
        } else {
            // Copies the host's order fields one to one. getRolenid feeds setPlayerId, and
            // getOrderid feeds setOrder.
            PayOrderInfo payOrderInfo = new PayOrderInfo();
            payOrderInfo.setUserName(params.getUsername());
            payOrderInfo.setAmount(params.getAmount());
            payOrderInfo.setOrder(params.getOrderid());
            payOrderInfo.setPlayerId(params.getRolenid());
            payOrderInfo.setPlayerName(params.getRolename());
            payOrderInfo.setProductName(params.getProductname());
            payOrderInfo.setServerId(params.getGameServerId());
            payOrderInfo.setServerName(params.getGameServerName());
            payOrderInfo.setExtra(params.getExtra());
            // Each of the four game-layer outcomes calls the method with the same name on back,
            // including the pending onPayChecking state.
            YXTianMuSYGame.pay(activity, payOrderInfo, new PayCallBack() {
                @Override
                public void onPaySuccess() {
                    back.onPaySuccess();
                }

                @Override
                public void onPayFailed() {
                    back.onPayFailed();
                }

                @Override
                public void onPayCancel() {
                    back.onPayCancel();
                }

                @Override
                public void onPayChecking() {
                    back.onPayChecking();
                }
            });
        }
    }

    public void exit(Context context, final TMExitCallBack back) {
        // The game layer decides when onExit fires, and this code only relays it.
        YXTianMuSYGame.exit(context, new ExitCallBack() {
            @Override
            public void onExit() {
                back.onExit();
            }
        });
    }

    public void setUserGameRole(Context context, String areaid, String area, String roleid, String rolename, String balance, int vip) {
        // The fields are passed in this order: server id, balance, role name, server name, role
        // id, vip. vip becomes a string by concatenation, so 3 becomes "3".
        YXTianMuSYGame.submitUserGameRole(context, areaid, balance, rolename, area, roleid, vip + "");
    }

    public void registerLogoutCallBack(TMLogoutCallBack back) {
        // The host listener is stored before the relay is registered, so any event the game layer
        // raises after registration finds the listener already in place.
        TMCallBackManager.getIncetance().setYDLogoutCallBack(back);
        YXTianMuSYGame.registerLogoutCallBack(DeepCallBackManager.getIncetance().getLogoutAccountCallBack());
    }


    public String getUserId() {
        // Each getter reads the current UserInfo again instead of caching it, so the values follow
        // logins and logouts. With no UserInfo, they return "" rather than null.
        UserInfo userInfo = YXTianMuSYGame.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getUserId();
    }

    public String getUserName() {
        // pay compares order user names against this value.
        UserInfo userInfo = YXTianMuSYGame.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getUserName();
    }

    public String getToken() {
        UserInfo userInfo = YXTianMuSYGame.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getToken();
    }

    public String getGameId() {
        UserInfo userInfo = YXTianMuSYGame.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getGameId();
    }

    public String getSDKVersion() {
        // Both version strings come straight from the game layer.
        return YXTianMuSYGame.getSDKVersion();
    }

    public String getFixSDKVersion() {
        return YXTianMuSYGame.getFixSDKVersion();
    }
}
