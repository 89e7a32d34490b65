/*
 * Implements IGetInfo by passing the player's role report to DKPSDK.setUserGameRole. That method
 * reorders the fields and turns the vip level into a string before it calls the game layer.
 */
package com.seltemex.bridgedeeptianmu;

import android.content.Context;

import com.seltemex.gamesdk.face.IGetInfo;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPGetInfo implements IGetInfo {

    public DKPGetInfo() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void setUserGameRole(Context context, String serverId, String serverName, String roleId, String roleName, String blance, int vip) {
        DKPSDK.getInstance().setUserGameRole(context, serverId, serverName, roleId, roleName, blance, vip);
    }

}
