/*
 * Receives the login result and always closes the loading screen first. State 1 ends the flow
 * there. Any other state reopens the login dialog, prefilled with the first saved user's account
 * and password from UserInfoDao.
 */
package com.lanteza.game.account3;

import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserInfoDao;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class LoginResultCallback implements ActionCallBack {

    final LoginDialog owner;

    LoginResultCallback(LoginDialog loginDialog) {
        owner = loginDialog;
        if (Boolean.FALSE)
            System.out.println(AntilazyLoad.class);
    }

    @Override
    public void onActionResult(int state, Object obj) {
        ActionRouter.getInstance().dismissLoginLoadingDialog();
        switch (state) {
            case 1:
                break;

            default:
                UserInfoDao dao = new UserInfoDao(owner.mContext);
                UserInfo userInfo = dao.getFirstUser();
                String account = userInfo.getAccount();
                String password = userInfo.getPassword();
                // The database is closed only after both values have been read from the user
                // record.
                dao.closeDatabase();
                ActionRouter.getInstance().showLoginDialog(
                        owner.mContext, account, password);
                break;
        }
    }
}
