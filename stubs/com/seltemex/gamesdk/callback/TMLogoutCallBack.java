package com.seltemex.gamesdk.callback;

/** Stand-in for the aggregator SDK's logout callback. */
public interface TMLogoutCallBack {
    void onLogoutSuccess();

    void onSwitch();
}
