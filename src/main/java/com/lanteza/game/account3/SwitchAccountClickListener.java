/*
 * Handles the switch-account text on the loading screen. It stops a login that is waiting or
 * running, then reopens the login dialog prefilled with the account and password that were
 * submitted. It shares the Timer made in LoginDialog.login with the delayed task and with
 * LoginCancelClickListener.
 */
package com.lanteza.game.account3;

import android.view.View;

import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;

class SwitchAccountClickListener implements android.view.View.OnClickListener {


    final LoginDialog owner;
    final Timer timer;
    final String account;
    final String password;

    SwitchAccountClickListener(LoginDialog loginDialog,
                              Timer timer, String account, String password) {
        owner = loginDialog;
        this.timer = timer;
        this.account = account;
        this.password = password;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancelling the timer before its two-second delay ends keeps LoginDelayTask from running,
        // so no request starts.
        if (timer != null) {
            timer.cancel();
        }
        // Only the task of the protocol selected by GameConstants.useHttp is cancelled; the field
        // is still null if no login has started in this dialog.
        if (GameConstants.useHttp) {
            if (owner.httpLoginTask != null) {
                owner.httpLoginTask.cancel();
            }

        } else {
            if (owner.legacyLoginTask != null) {
                owner.legacyLoginTask.cancel();
            }

        }
        ActionRouter.getInstance().dismissLoginLoadingDialog();
        ActionRouter.getInstance().showLoginDialog(
                owner.mContext, account, password);
    }
}
