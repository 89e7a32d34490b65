/*
 * Turns the delayed message into a real login request, using the protocol that
 * GameConstants.useHttp selects. The new task is stored in the owning LoginDialog so the
 * loading-screen listeners can cancel it, and the dialog's loginCallback is passed in to receive
 * the result.
 */
package com.lanteza.game.account3;

import android.os.Handler;
import android.os.Message;

import com.lanteza.game.account.HttpLoginTask;
import com.lanteza.game.account.LegacyLoginTask;
import com.lanteza.game.constant.GameConstants;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Starts the request when LoginDelayTask fires. It runs on the thread that created it, and the
 * message content is not read.
 */
class LoginHandler extends Handler {

    LoginHandler(LoginDialog loginDialog, String account, String password) {
        super();
        owner = loginDialog;
        this.account = account;
        this.password = password;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    final LoginDialog owner;
    final String account;
    final String password;


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any earlier task of the same protocol is cancelled first, and the field is overwritten
        // before the new login starts, so the dialog tracks at most one request per protocol.
        if (GameConstants.useHttp) {
            if (owner.httpLoginTask != null) {
                owner.httpLoginTask.cancel();
            }

            owner.httpLoginTask = new HttpLoginTask(owner.mContext);
            owner.httpLoginTask.login(
                    account, password,
                    owner.loginCallback);
        } else {
            if (owner.legacyLoginTask != null) {
                owner.legacyLoginTask.cancel();
            }

            owner.legacyLoginTask = new LegacyLoginTask(owner.mContext);
            owner.legacyLoginTask.login(
                    account, password,
                    owner.loginCallback);
        }
    }
}
