/*
 * Registration outcomes; YXTianMuSYGame.login takes one but does not call it, reporting a
 * registration as a login.
 */
package com.seltemex.layout.callback;

import com.seltemex.layout.bean.UserInfo;

public interface RegisterCallBack {
    void onRegisterSuccess(UserInfo userInfo);

    void onRegisterFail();
}
