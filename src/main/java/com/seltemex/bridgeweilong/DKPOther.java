/*
 * Implements IOther by reading values from DKPSDK and starting the exit flow there. The exit
 * result reaches the given callback through the two callback managers.
 */
package com.seltemex.bridgeweilong;

import android.content.Context;

import com.seltemex.gamesdk.callback.TMExitCallBack;
import com.seltemex.gamesdk.face.IOther;

public class DKPOther implements IOther {

    @Override
    public void exit(Context context, TMExitCallBack exitCallBack) {
        DKPSDK.getInstance().exit(context,exitCallBack);
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    /**
     * Always yields an empty string from DKPSDK.
     */
    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    /**
     * Returns an empty string rather than null when WLGame has no user info, and getToken below
     * does the same.
     */
    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }
}
