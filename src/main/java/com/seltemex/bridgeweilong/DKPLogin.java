/*
 * Implements ILogin through DKPSDK. Each login call stores the TMLoginCallBack in
 * YLSuperCallBackManager, and WLGame's result comes back through DeepCallBackManager's adapter.
 * Logout events travel the same way once registerLogoutCallBack has run.
 */
package com.seltemex.bridgeweilong;

import android.app.Activity;

import com.seltemex.gamesdk.callback.TMLoginCallBack;
import com.seltemex.gamesdk.callback.TMLogoutCallBack;
import com.seltemex.gamesdk.face.ILogin;

public class DKPLogin  implements ILogin {
    @Override
    public void Login(Activity context, TMLoginCallBack loginCallBack) {
        DKPSDK.getInstance().login(context,loginCallBack);
    }

    /**
     * Takes the same path as Login, because DKPSDK.loginDefault has the same body as login.
     */
    @Override
    public void LoginDefault(Activity activity, TMLoginCallBack loginCallBack) {
        DKPSDK.getInstance().loginDefault(activity,loginCallBack);
    }

    @Override
    public void logoutAccount() {
        DKPSDK.getInstance().logoutAccount();
    }

    @Override
    public void registerLogoutCallBack(TMLogoutCallBack logoutCallBack) {
        DKPSDK.getInstance().registerLogoutCallBack(logoutCallBack);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }
}
