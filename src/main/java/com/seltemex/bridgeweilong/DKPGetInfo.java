/*
 * Forwards the player's role details to DKPSDK. serviceName is passed before serviceId to match
 * DKPSDK.setUserGameRole's parameter order.
 */
package com.seltemex.bridgeweilong;

import android.content.Context;

import com.seltemex.gamesdk.face.IGetInfo;

public class DKPGetInfo implements IGetInfo {
    @Override
    public void setUserGameRole(Context context, String userName, String serviceId, String serviceName, String rolename, String roleId, int roleLevel) {
        DKPSDK.getInstance().setUserGameRole(context,userName,serviceName,serviceId,rolename,roleId,roleLevel);
    }
}
