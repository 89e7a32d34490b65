/*
 * Handles the result of the password reset started by ResetPwdDialog. The loading indicator is
 * dismissed on every result. On code 1 it reads the password field of the dialog again and stores
 * it in the dialog. It then closes the reset dialog and hands the user name and new password to
 * UserSession.resetPassword.
 */
package com.lanteza.game.account3;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.data.UserSession;
import com.ylwl.fixpatch.AntilazyLoad;

class ResetPwdCallBack implements ActionCallBack {

    final ResetPwdDialog outerDialog;

    ResetPwdCallBack(final ResetPwdDialog outerDialog) {
        this.outerDialog = outerDialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int resultCode, final Object data) {
        ActionRouter.getInstance().dismissProgressDialog();
        if (resultCode == 1) {
            outerDialog.newPassword = outerDialog.passwordEdit.getText().toString().trim();
            ActionRouter.getInstance().closeResetDialog();
            UserSession.resetPassword(this.outerDialog.mContext, outerDialog.userName, this.outerDialog.newPassword);
        }
    }
}
