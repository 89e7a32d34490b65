package com.seltemex.gamesdk.callback;

/** Stand-in for the aggregator SDK's pay callback. */
public interface TMPayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
