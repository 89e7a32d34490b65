/*
 * Holds the WLGame-side callback objects that DKPSDK passes into WLGame. Each event is translated
 * into the matching TM callback method. The TM callback is looked up in YLSuperCallBackManager
 * when the event fires, not when the adapter is made, so registering a new TM callback redirects
 * later events without registering again with WLGame. When no TM callback is stored, the event is
 * dropped.
 */
package com.seltemex.bridgeweilong;

import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.ExitCallBack;
import com.lanteza.game.callback.LoginCallBack;
import com.lanteza.game.callback.LogoutAccountCallBack;
import com.lanteza.game.callback.PayCallBack;
import com.seltemex.gamesdk.model.params.TMUserInfo;

public class DeepCallBackManager {
    private static DeepCallBackManager callBackManager;
    /**
     * The private constructor means instances come only from getIncetance, which creates one
     * lazily and returns it on every later call.
     */
    private DeepCallBackManager(){
    }
    public static DeepCallBackManager getIncetance(){
        if(callBackManager==null){
            callBackManager = new DeepCallBackManager();
        }
        return callBackManager;
    }

    /**
     * Login results are remapped here: onLoginFail goes to onLoginFailed and onLoginCancel goes to
     * onLoginCanceled. On success, only the username and token are copied into a new TMUserInfo.
     */
    LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            // Every adapter method null-checks the stored TM callback first, so an event that
            // arrives before any registration is silently ignored.
            if(YLSuperCallBackManager.getIncetance().getYlLoginCallBack()!=null){
                TMUserInfo tmUserInfo = new TMUserInfo();
                tmUserInfo.setUserName(userInfo.getUserName());
                tmUserInfo.setToken(userInfo.getToken());
                YLSuperCallBackManager.getIncetance().getYlLoginCallBack().onLoginSuccess(tmUserInfo);
            }
        }

        @Override
        public void onLoginFail() {
            if(YLSuperCallBackManager.getIncetance().getYlLoginCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlLoginCallBack().onLoginFailed();
            }
        }

        @Override
        public void onLoginCancel() {
            if(YLSuperCallBackManager.getIncetance().getYlLoginCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlLoginCallBack().onLoginCanceled();
            }
        }
    };
    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }
    /**
     * A replacement affects only later getLoginCallBack calls. A WLGame call that already received
     * the old adapter keeps using it. The same holds for the other setters.
     */
    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * onSwitch keeps its name, while onLogout is forwarded as onLogoutSuccess.
     */
    private  LogoutAccountCallBack logoutCallBack =new LogoutAccountCallBack() {
        @Override
        public void onSwitch() {
            if(YLSuperCallBackManager.getIncetance().getYlLogoutCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlLogoutCallBack().onSwitch();
            }
        }

        @Override
        public void onLogout() {
            if(YLSuperCallBackManager.getIncetance().getYlLogoutCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlLogoutCallBack().onLogoutSuccess();
            }
        }
    };
    public LogoutAccountCallBack getLogoutCallBack() {
        return logoutCallBack;
    }
    public void setLogoutCallBack(LogoutAccountCallBack logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }
    private ExitCallBack exitCallBack = new ExitCallBack() {
        @Override
        public void onExit() {
            if(YLSuperCallBackManager.getIncetance().getYlExitCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlExitCallBack().onExit();
            }
        }
    };
    public ExitCallBack getExitCallBack(){
        return exitCallBack;
    }
    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }
    /**
     * Each of the four pay outcomes maps one-to-one onto the TMPayCallBack method of the same
     * name.
     */
    private PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void onPaySuccess() {
            if(YLSuperCallBackManager.getIncetance().getYlPayCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlPayCallBack().onPaySuccess();
            }
        }

        @Override
        public void onPayFailed() {
            if(YLSuperCallBackManager.getIncetance().getYlPayCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlPayCallBack().onPayFailed();
            }
        }

        @Override
        public void onPayCancel() {
            if(YLSuperCallBackManager.getIncetance().getYlPayCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlPayCallBack().onPayCancel();
            }
        }

        @Override
        public void onPayChecking() {
            if(YLSuperCallBackManager.getIncetance().getYlPayCallBack()!=null){
                YLSuperCallBackManager.getIncetance().getYlPayCallBack().onPayChecking();
            }
        }
    };
    public PayCallBack getPayCallBack(){
        return payCallBack;
    }
    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }
}
