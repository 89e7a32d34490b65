/*
 * Lazily created holder for a single TMLogoutCallBack. DKPSDK.registerLogoutCallBack writes it,
 * and DeepCallBackManager's relay reads it on every logout or switch event.
 */
package com.seltemex.bridgedeeptianmu;

import com.seltemex.gamesdk.callback.TMLogoutCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

public class TMCallBackManager {

    private static TMCallBackManager callBackManager;

    public static TMCallBackManager getIncetance() {
        if (callBackManager == null){
            callBackManager = new TMCallBackManager();
        }
        return callBackManager;
    }

    private TMCallBackManager(){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private TMLogoutCallBack YDLogoutCallBack;



    public TMLogoutCallBack getYDLogoutCallBack() {
        return YDLogoutCallBack;
    }

    /**
     * Overwrites any earlier listener. Storing null makes later events go nowhere.
     */
    public void setYDLogoutCallBack(TMLogoutCallBack YDLogoutCallBack) {
        this.YDLogoutCallBack = YDLogoutCallBack;
    }
}
