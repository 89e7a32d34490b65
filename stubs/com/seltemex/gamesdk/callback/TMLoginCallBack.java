package com.seltemex.gamesdk.callback;

import com.seltemex.gamesdk.model.params.TMUserInfo;

/** Stand-in for the aggregator SDK's login callback. */
public interface TMLoginCallBack {
    void onLoginSuccess(TMUserInfo userInfo);

    void onLoginFailed();

    void onLoginCanceled();
}
