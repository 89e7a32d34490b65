/*
 * Bridges the TMSDK-facing interfaces to WLGame. Calls that expect a result first store the
 * caller's TM callback in YLSuperCallBackManager, then hand WLGame the matching adapter from
 * DeepCallBackManager, which forwards each result to whichever TM callback is stored at that
 * moment. Query methods read WLGame state directly and turn a missing user into empty strings. Of
 * the lifecycle methods, only resume, pause, permission results and the application-level hooks
 * reach WLGame; the rest have empty bodies.
 */
package com.seltemex.bridgeweilong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.lanteza.game.bean.PayOrderInfo;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.AuthCallBack;
import com.lanteza.game.main.WLGame;
import com.seltemex.gamesdk.api.TMSDK;
import com.seltemex.gamesdk.callback.TMExitCallBack;
import com.seltemex.gamesdk.callback.TMInitCallBack;
import com.seltemex.gamesdk.callback.TMLoginCallBack;
import com.seltemex.gamesdk.callback.TMLogoutCallBack;
import com.seltemex.gamesdk.callback.TMPayCallBack;
import com.seltemex.gamesdk.model.params.TMPayParams;

import java.util.HashMap;

public class DKPSDK {
    /**
     * Created lazily on the first getInstance call and shared by all the DKP* classes.
     */
    private static DKPSDK instance;

    /**
     * Set on each login or loginDefault call, which replaces the previous Activity.
     */
    private Activity mActivity;

    public static DKPSDK getInstance(){
        if (instance == null){
            instance = new DKPSDK();
        }
        return instance;
    }


    /**
     * Builds the string map mergeInit expects from TMSDK settings. Numeric or boolean values are
     * turned into text by concatenating them with an empty string. context must be an Activity,
     * because it is cast before the call.
     */
    public void auth(Context context, TMInitCallBack initCallBack){

        HashMap<String,String> dataMap=new  HashMap();

        dataMap.put("Screentype",""+TMSDK.getScreenType());
        dataMap.put("FullScreen",""+TMSDK.getFullScreen());
        dataMap.put("Pid",TMSDK.getPId());
        dataMap.put("PKey",TMSDK.getPKey());
        dataMap.put("Version",TMSDK.getSDKVersion());
        dataMap.put("Introduction",TMSDK.getIntroduction());
        dataMap.put("SourceId",TMSDK.getSourceId());
        dataMap.put("Other",TMSDK.getOther());
        dataMap.put("ChannelKey",TMSDK.getNextChannel());
        dataMap.put("Switch",""+TMSDK.getAccountSwitch());
        // Auth results are forwarded unchanged. initCallBack must be non-null or the callback
        // throws.
        WLGame.mergeInit((Activity)context, dataMap, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                initCallBack.onAuthSuccess();
            }

            @Override
            public void onAuthFailed() {
                initCallBack.onAuthFailed();
            }
        });
    }

    /**
     * The callback is stored before WLGame.login runs, so a result delivered at once still finds
     * it. A later login replaces it, and any pending result then goes to the newer callback.
     */
    public void login(Activity context, TMLoginCallBack loginCallBack){
        YLSuperCallBackManager.getIncetance().setYlLoginCallBack(loginCallBack);
        mActivity = context;
        WLGame.login(mActivity,DeepCallBackManager.getIncetance().getLoginCallBack());
    }

    public void loginDefault(Activity context, TMLoginCallBack loginCallBack){
        YLSuperCallBackManager.getIncetance().setYlLoginCallBack(loginCallBack);
        mActivity = context;
        WLGame.login(mActivity,DeepCallBackManager.getIncetance().getLoginCallBack());
    }

    /**
     * The pay callback is stored before the username check, so even a rejected order leaves it as
     * the target for later WLGame pay events.
     */
    public void pay(Activity context, TMPayParams payParams, TMPayCallBack payCallBack){
        YLSuperCallBackManager.getIncetance().setYlPayCallBack(payCallBack);
        // With no user logged in, getUserName returns an empty string. For example, payParams
        // username "abc" compared with "" fails, so a toast is shown, onPayCancel fires and
        // WLGame.pay is never called.
        if(!payParams.getUsername().equals(getUserName())){
            Toast.makeText(context,"用户信息不正确，请退出游戏重新登录!(username)",Toast.LENGTH_SHORT).show();
            if(payCallBack!=null){
                payCallBack.onPayCancel();
            }
            return;
        }
        // Copies each TMPayParams field into the matching PayOrderInfo field. Role id and role
        // name become the player id and player name.
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setUserName(payParams.getUsername());
        payOrderInfo.setAmount(payParams.getAmount());
        payOrderInfo.setOrder(payParams.getOrderid());
        payOrderInfo.setPlayerName(payParams.getRolename());
        payOrderInfo.setPlayerId(payParams.getRolenid());
        payOrderInfo.setServerId(payParams.getGameServerId());
        payOrderInfo.setServerName(payParams.getGameServerName());
        payOrderInfo.setProductName(payParams.getProductname());
        payOrderInfo.setExtra(payParams.getExtra());
        WLGame.pay(context, payOrderInfo, DeepCallBackManager.getIncetance().getPayCallBack());
    }

    /**
     * When not logged in, this prints a message and returns without calling WLGame.logoutAccount,
     * so no logout callback fires.
     */
    public void logoutAccount(){
        if (!isLogin()){
            System.out.println("树海渠道调用账号退出接口失败，失败原因：未登录");
            return;
        }

        WLGame.logoutAccount();
    }

    /**
     * WLGame receives the adapter that is current at this moment. Replacing it later through
     * DeepCallBackManager.setLogoutCallBack does not change what WLGame already holds.
     */
    public void registerLogoutCallBack(TMLogoutCallBack logoutCallBack){
        YLSuperCallBackManager.getIncetance().setYlLogoutCallBack(logoutCallBack);
        WLGame.registerLogoutCallBack(DeepCallBackManager.getIncetance().getLogoutCallBack());
    }

    public void appOnCreate(Application application){
        WLGame.appOnCreate(application);
    }

    public  void appAttachBaseContext(Application application, Context base){
        WLGame.appAttachBaseContext(application,base);
    }

    public void appOnConfigurationChanged(Application application, Configuration newConfig){
        WLGame.onConfigurationChanged(application,newConfig);
    }

    /**
     * WLGame's order is role id, role name, server id, server name, then the level as a string.
     * For example, level 12 is sent as "12".
     */
    public void setUserGameRole(Context context, String username, String serviceName, String serviceId, String gameRolename, String gameRolenid, int gameRoleLevel){
        WLGame.submitUserGameRole(context,username,gameRolenid,gameRolename,serviceId,serviceName,gameRoleLevel+"");
    }

    public void exit(Context context, TMExitCallBack exitCallBack){
        YLSuperCallBackManager.getIncetance().setYlExitCallBack(exitCallBack);
        WLGame.exit(context,DeepCallBackManager.getIncetance().getExitCallBack());
    }

    public boolean isLogin(){
        return WLGame.isLogin();
    }

    public boolean isAuthed(){
        return WLGame.isInited();
    }

    public String getGameId(){
        return "";
    }

    /**
     * Returns an empty string when WLGame has no user info. Otherwise it returns whatever token
     * the UserInfo holds.
     */
    public String getToken(){
        UserInfo userInfo = WLGame.getUserInfo();
        if (userInfo == null){
            return "";
        }
        return userInfo.getToken();
    }

    public String getUserName(){
        UserInfo userInfo = WLGame.getUserInfo();
        if (userInfo == null){
            return "";
        }
        return userInfo.getUserName();
    }

    public String getSDKVersion(){
        return WLGame.getSDKVersion();
    }

    public String getFixSDKVersion(){
        return WLGame.getFixSDKVersion();
    }

    public void onCreate(Activity activity){
    }

    public void onStart(Activity activity){
    }

    /**
     * Shows WLGame's float window each time an activity resumes, and onPause hides it again.
     */
    public void onResume(Activity activity){
        WLGame.showSdkFloatWindow(activity);
    }

    public void onRestart(Activity activity){
    }

    public void onStop(Activity activity){
    }

    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
    }

    /**
     * When mergeInit had to ask for permissions, the auth result comes from here.
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults){
        WLGame.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    public void onNewIntent(Intent intent){

    }

    public void onPause(Activity activity){
        WLGame.closeSdkFloatWindow(activity);
    }

    public void onConfigurationChanged(Configuration newConfig){

    }
    public void onDestroy(Activity activity){

    }

    public void onBackPressed(){

    }

}
