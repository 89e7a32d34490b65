/*
 * Handles BindSafetyDialog's password check. The loading dialog that verifySecurityPassword shows
 * is dismissed on every result. Only 1 moves on to showPhoneStage, and other codes leave the
 * password stage in place for another try.
 */
package com.lanteza.game.account2;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class VerifyPwdCallback implements ActionCallBack {
    final BindSafetyDialog dialog;

    VerifyPwdCallback(final BindSafetyDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int requestCode, final Object responseMessage) {
        ActionRouter.getInstance().dismissProgressDialog();
        if (requestCode == 1) {
            this.dialog.showPhoneStage();
        }
    }
}
