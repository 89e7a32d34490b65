/*
 * Implements ILogin as a thin pass-through to the DKPSDK instance. Login attempts, the login-state
 * query, logout and the logout listener are all handled there.
 */
package com.seltemex.bridgedeeptianmu;

import android.app.Activity;

import com.seltemex.gamesdk.callback.TMLoginCallBack;
import com.seltemex.gamesdk.callback.TMLogoutCallBack;
import com.seltemex.gamesdk.face.ILogin;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPLogin implements ILogin {

    public DKPLogin() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void Login(Activity activity, final TMLoginCallBack back) {
        DKPSDK.getInstance().login(activity, back);
    }

    @Override
    public void LoginDefault(Activity activity, final TMLoginCallBack back) {
        // Goes to DKPSDK.loginDefault, which makes the same YXTianMuSYGame.login call with the
        // same callbacks that Login uses.
        DKPSDK.getInstance().loginDefault(activity, back);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

    @Override
    public void logoutAccount() {
        DKPSDK.getInstance().logoutAccount();
    }

    @Override
    public void registerLogoutCallBack(TMLogoutCallBack back) {
        // Only the latest listener is kept, because TMCallBackManager stores a single callback and
        // each registration replaces the one before it.
        DKPSDK.getInstance().registerLogoutCallBack(back);
    }
}
