/*
 * Implements IOther by reading everything from the DKPSDK instance. exit forwards to
 * YXTianMuSYGame.exit, and both version getters ask that class directly. The game id, token and
 * user name come from its current UserInfo.
 */
package com.seltemex.bridgedeeptianmu;

import android.content.Context;

import com.seltemex.gamesdk.callback.TMExitCallBack;
import com.seltemex.gamesdk.face.IOther;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPOther implements IOther {

    public DKPOther() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void exit(Context context,final TMExitCallBack back) {
        DKPSDK.getInstance().exit(context,back);
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    @Override
    public String getGameId() {
        // Returns an empty string instead of failing when the game layer has no UserInfo, because
        // DKPSDK checks for that case.
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }

    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }
}
