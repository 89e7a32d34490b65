/*
 * Logs the user out on click. Session state, user info and stored accounts are cleared, the
 * float-permission request flag is reset, and all dialogs and the float window are closed. A
 * registered logout callback runs last.
 */
package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.data.UserSession;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.manager.AccountManager;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.manager.SessionState;
import com.ylwl.fixpatch.AntilazyLoad;

class LogoutClickListener implements View.OnClickListener {
    final PersonalCenterDialog userCenter;

    LogoutClickListener(final PersonalCenterDialog userCenter) {
        super();
        this.userCenter = userCenter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(final View v) {
        SessionState.getInstance().clearLoginState();
        SessionState.getInstance().clearRoleState();
        SessionState.getInstance().clearCache();
        UserSession.setDeepUserInfo(null);
        UserSession.setUserInfo(null);
        WLGame.setIsRequestFloatPermission(false);
        AccountManager.getInstance().clear();
        ActionRouter.getInstance().dismissAllDialogs();
        SessionManager.getInstance().hideFloatWindow();
        // The callback is called only when one is registered. It runs after everything above is
        // cleared, so it sees a logged-out session.
        if (SdkCallbackHolder.getInstance().getLogoutCallBack() != null) {
            SdkCallbackHolder.getInstance().getLogoutCallBack().onLogout();
        }
    }
}
