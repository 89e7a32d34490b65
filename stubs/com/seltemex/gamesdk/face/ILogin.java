package com.seltemex.gamesdk.face;

import android.app.Activity;

import com.seltemex.gamesdk.callback.TMLoginCallBack;
import com.seltemex.gamesdk.callback.TMLogoutCallBack;

/** Stand-in for the aggregator SDK's login plug-in face. */
public interface ILogin {
    void Login(Activity activity, TMLoginCallBack callBack);

    void LoginDefault(Activity activity, TMLoginCallBack callBack);

    boolean isLogin();

    void logoutAccount();

    void registerLogoutCallBack(TMLogoutCallBack callBack);
}
