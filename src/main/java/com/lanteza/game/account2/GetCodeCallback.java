/*
 * Receives the send-code result for UpdatePwdDialog. The countdown already started on tap, so
 * success needs no action. Any code other than 1 resets getCodeView so the user can request again
 * at once.
 */
package com.lanteza.game.account2;

import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class GetCodeCallback implements ActionCallBack {
    final UpdatePwdDialog dialog;

    GetCodeCallback(final UpdatePwdDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int requestCode, final Object responseMessage) {
        if (requestCode != 1) {
            this.dialog.getCodeView.resetCountDown();
        }
    }
}
