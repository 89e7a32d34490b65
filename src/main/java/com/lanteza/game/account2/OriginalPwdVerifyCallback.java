/*
 * Continues UpdatePwdDialog's no-phone route once the typed original password has been checked,
 * handing off to ChangePwdCallback on success. Any other code just dismisses the loading dialog
 * and leaves the inputs in place for another try.
 */
package com.lanteza.game.account2;

import com.lanteza.game.account.PasswordUpdateTask;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Handles the original-password check that submit starts when no phone is bound. On 1 it issues
 * the same update as CodeVerifyCallback.
 */
class OriginalPwdVerifyCallback implements ActionCallBack {
    final UpdatePwdDialog dialog;

    OriginalPwdVerifyCallback(final UpdatePwdDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int requestCode, final Object responseMessage) {
        // On this path the loading dialog stays up until ChangePwdCallback dismisses it.
        if (requestCode == 1) {
            (this.dialog.updatePwdRequest = new PasswordUpdateTask(this.dialog.mContext)).updatePassword(UserSession.getUserInfo().getUserName(), this.dialog.newPwdInput.getText().toString(), this.dialog.sendUpdateCallback);
        }
        else {
            ActionRouter.getInstance().dismissProgressDialog();
        }
    }
}
