/*
 * Finishes the code-confirm step of BindSafetyDialog. The loading dialog is dismissed on every
 * result. On 1 the response is taken as the token string for showNewPhoneStage, and other codes
 * leave the dialog on the code stage.
 */
package com.lanteza.game.account2;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class BindSuccessCallback implements ActionCallBack {
    final BindSafetyDialog dialog;

    BindSuccessCallback(final BindSafetyDialog dialog) {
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
            this.dialog.showNewPhoneStage((String)responseMessage);
        }
    }
}
