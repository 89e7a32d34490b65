/*
 * Ends the app when its delayed message arrives. Any message, whatever its content, kills the
 * current process, and System.exit follows.
 */
package com.lanteza.game.account2;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.ylwl.fixpatch.AntilazyLoad;

class RestartHandler extends Handler {
    final LogoutResultCallback owner;

    RestartHandler(LogoutResultCallback callback) {
        owner = callback;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
