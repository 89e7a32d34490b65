/*
 * Keeps the most recent TM-side callback for each of login, logout, exit and pay in a lazily
 * created singleton. DKPSDK writes these fields before starting a WLGame call, and
 * DeepCallBackManager's adapters read them when WLGame reports a result.
 */
package com.seltemex.bridgeweilong;

import com.seltemex.gamesdk.callback.TMExitCallBack;
import com.seltemex.gamesdk.callback.TMLoginCallBack;
import com.seltemex.gamesdk.callback.TMLogoutCallBack;
import com.seltemex.gamesdk.callback.TMPayCallBack;

public class YLSuperCallBackManager {
    private static YLSuperCallBackManager callBackManager;


    private YLSuperCallBackManager() {

    }

    public static  YLSuperCallBackManager getIncetance(){
        if(callBackManager==null){
            callBackManager = new YLSuperCallBackManager();
        }
        return callBackManager;
    }
    /**
     * Holds only the latest login callback: each setYlLoginCallBack call overwrites it, so only
     * one caller at a time receives login results.
     */
    private TMLoginCallBack ylLoginCallBack;
    public TMLoginCallBack getYlLoginCallBack() {
        return ylLoginCallBack;
    }
    /**
     * Null is accepted and makes the login adapter drop later events. The other three setters
     * behave the same way.
     */
    public void setYlLoginCallBack(TMLoginCallBack ylLoginCallBack) {
        this.ylLoginCallBack = ylLoginCallBack;
    }
    private TMLogoutCallBack ylLogoutCallBack;

    public TMLogoutCallBack getYlLogoutCallBack() {
        return ylLogoutCallBack;
    }

    public void setYlLogoutCallBack(TMLogoutCallBack ylLogoutCallBack) {
        this.ylLogoutCallBack = ylLogoutCallBack;
    }

    private TMExitCallBack ylExitCallBack;

    public TMExitCallBack getYlExitCallBack() {
        return ylExitCallBack;
    }

    public void setYlExitCallBack(TMExitCallBack ylExitCallBack) {
        this.ylExitCallBack = ylExitCallBack;
    }

    private TMPayCallBack ylPayCallBack;

    public TMPayCallBack getYlPayCallBack() {
        return ylPayCallBack;
    }

    public void setYlPayCallBack(TMPayCallBack ylPayCallBack) {
        this.ylPayCallBack = ylPayCallBack;
    }
}
