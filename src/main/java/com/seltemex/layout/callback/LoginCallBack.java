/*
 * Receives login outcomes with the user in this package's UserInfo type, as the adapter in
 * YXTianMuSYGame.login forwards them.
 */
package com.seltemex.layout.callback;

import com.seltemex.layout.bean.UserInfo;

public interface LoginCallBack {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail();

    void onLoginCancel();
}
