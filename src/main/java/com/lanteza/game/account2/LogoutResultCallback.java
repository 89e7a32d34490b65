/*
 * Handles the account-deletion result and hides the loading dialog first in every case. On status
 * 1 it clears the user data in UserSession and AccountManager and hides the float window.
 * AppConstants.reloginOnLogout then picks the path: return to login and fire the SDK logout
 * callback, or reset the SDK callbacks and end the process three seconds later through
 * RestartHandler. Any other status only hides the loading dialog.
 */
package com.lanteza.game.account2;

import android.os.Handler;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.AccountManager;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class LogoutResultCallback implements ActionCallBack {
    final DeleteAccountDialog owner;

    LogoutResultCallback(DeleteAccountDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int statusCode, Object object) {
        ActionRouter.getInstance().dismissProgressDialog();
        if (statusCode == 1) {
            if(AppConstants.reloginOnLogout){
                ToastUtil.showToast("账号注销成功，请重新登录", owner.mContext);
                UserSession.setDeepUserInfo(null);
                UserSession.setUserInfo(null);
                AccountManager.getInstance().clear();
                SessionManager.getInstance().hideFloatWindow();
                ActionRouter.getInstance().dismissAllDialogs();
                UserSession.backToLogin(owner.mContext);
                // The logout callback is looked up twice and called only when one is registered.
                if(SdkCallbackHolder.getInstance().getLogoutCallBack()!=null){
                    SdkCallbackHolder.getInstance().getLogoutCallBack().onLogout();
                }
            }else{
                ToastUtil.showToast("账号注销成功，三秒后即将退出游戏", owner.mContext);
                UserSession.setDeepUserInfo(null);
                UserSession.setUserInfo(null);
                AccountManager.getInstance().clear();
                SessionManager.getInstance().hideFloatWindow();
                SdkCallbackHolder.getInstance().reset();
                // A Handler built without a Looper binds to the current thread's looper, so this
                // must run on a thread that has one.
                Handler handler=new RestartHandler(this);
                handler.sendEmptyMessageDelayed(0, 3000L);
            }
        }
    }
}
