/*
 * Handles the back-door button on the loading screen by stopping a login that is waiting or
 * running, then replacing the loading screen with the back-door dialog. It shares the Timer made
 * in LoginDialog.login with the delayed task, and it cancels whichever login task the owner
 * currently holds.
 */
package com.lanteza.game.account3;

import android.view.View;

import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;

class LoginCancelClickListener implements android.view.View.OnClickListener {


    LoginCancelClickListener(LoginDialog loginDialog, Timer timer) {
        owner = loginDialog;
        this.timer = timer;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    final LoginDialog owner;
    final Timer timer;

    @Override
    public void onClick(View v) {
        if (timer != null) {
            timer.cancel();
        }
        // If the timer is cancelled before its two-second delay ends, no request ever starts;
        // after that point, cancelling the task below is what stops the request.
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
        ActionRouter.getInstance().showLoginBackdoorDialog(owner.mContext);
    }
}
