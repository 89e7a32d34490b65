/*
 * Receives the SMS-code send result for the account-deletion dialog. Any status other than 1
 * resets the countdown that requestSmsCode started, and status 1 leaves it running.
 */
package com.lanteza.game.account2;

import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class LogoutCodeCallback implements ActionCallBack {
    final DeleteAccountDialog owner;

    LogoutCodeCallback(DeleteAccountDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int statusCode, Object object) {
        if (statusCode != 1) {
            owner.getCodeButton.resetCountDown();
        }
    }
}
