/*
 * One-shot timer task that runs on the Timer's background thread and only posts an empty message,
 * so the view changes in HideHandler run on that handler's thread.
 */
package com.seltemex.layout.floating;

import android.os.Handler;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.TimerTask;

class HideTimerTask extends TimerTask {
    final LogoFloatView logoView;
    final Handler handler;

    HideTimerTask(LogoFloatView logoView, Handler handler) {
        this.logoView = logoView;
        this.handler = handler;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
