/*
 * Continues UpdatePwdDialog's bound-phone route after the SMS code is checked. On 1 it starts
 * PasswordUpdateTask for the session user's name and the new password, and leaves the loading
 * dialog for ChangePwdCallback to dismiss. On any other code it only dismisses the loading dialog.
 */
package com.lanteza.game.account2;

import com.lanteza.game.account.PasswordUpdateTask;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class CodeVerifyCallback implements ActionCallBack {
    final UpdatePwdDialog dialog;

    CodeVerifyCallback(final UpdatePwdDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int requestCode, final Object responseMessage) {
        if (requestCode == 1) {
            final String userName = UserSession.getUserInfo().getUserName();
            // The new password is read when this result arrives, so the field's current text is
            // what gets sent.
            final String pwd = this.dialog.newPwdInput.getText().toString();
            (this.dialog.updatePwdRequest = new PasswordUpdateTask(this.dialog.mContext)).updatePassword(userName, pwd, this.dialog.sendUpdateCallback);
        }
        else {
            // A failed check ends the route here, and the dialog stays open with its inputs.
            ActionRouter.getInstance().dismissProgressDialog();
        }
    }
}
