/*
 * Holds the one LogoutAccountCallBack that DKPSDK registers with YXTianMuSYGame. It relays that
 * callback's events to whatever TMLogoutCallBack TMCallBackManager holds when each event arrives.
 * The relay looks the listener up on every event instead of capturing it, so a listener swapped in
 * later is still reached without registering again.
 */
package com.seltemex.bridgedeeptianmu;

import com.seltemex.layout.callback.LogoutAccountCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class DeepCallBackManager {
    private static DeepCallBackManager callBackManager;
    private LogoutAccountCallBack logoutAccountCallBack;

    /**
     * Built lazily on the first call, so the relay callback is created once and the same object is
     * handed to every registration.
     */
    public static DeepCallBackManager getIncetance() {
        if (callBackManager == null){
            callBackManager = new DeepCallBackManager();
        }
        return callBackManager;
    }

    private  DeepCallBackManager(){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        /**
         * 注销账号回调
         */
        logoutAccountCallBack = new LogoutAccountCallBack() {

            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onLogout() {
                // A logout or switch event that arrives while no host listener is stored is
                // dropped without any callback.
                if (TMCallBackManager.getIncetance().getYDLogoutCallBack() != null){
                    TMCallBackManager.getIncetance().getYDLogoutCallBack().onLogoutSuccess();
                }
            }

            @Override
            public void onSwitch() {
                if (TMCallBackManager.getIncetance().getYDLogoutCallBack() != null){
                    TMCallBackManager.getIncetance().getYDLogoutCallBack().onSwitch();
                }
            }
        };
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    /**
     * A replacement only affects registrations made afterward through getLogoutAccountCallBack. An
     * object already given to the game layer stays registered.
     */
    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }
}
