package com.lanteza.game.account3;

import android.os.Handler;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts message 1 and leaves the work to the handler's
 * thread. It is the timer's one task, so it then ends the timer and its thread.
 */
class LoginDelayTask extends TimerTask {


    final LoginDialog owner;
    final Handler handler;
    final Timer timer;

    LoginDelayTask(LoginDialog loginDialog,
                     Handler handler, Timer timer) {
        super();
        owner = loginDialog;
        this.handler = handler;
        this.timer = timer;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(1);
        timer.cancel();
    }
}
