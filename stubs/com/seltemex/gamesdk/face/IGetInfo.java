package com.seltemex.gamesdk.face;

import android.content.Context;

/** Stand-in for the aggregator SDK's role-report plug-in face. */
public interface IGetInfo {
    void setUserGameRole(Context context, String serverId, String serverName, String roleId, String roleName, String balance, int vip);
}
