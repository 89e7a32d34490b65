package com.seltemex.gamesdk.callback;

/** Stand-in for the aggregator SDK's init callback. */
public interface TMInitCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
