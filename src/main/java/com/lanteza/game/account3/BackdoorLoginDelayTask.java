package com.lanteza.game.account3;

import android.os.Handler;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 延迟登录任务
 */
class BackdoorLoginDelayTask extends TimerTask {
	final LoginBackdoorDialog outer;
	final Handler handler;
	final Timer timer;

	BackdoorLoginDelayTask(LoginBackdoorDialog dialog, Handler handler, Timer timer) {
		outer = dialog;
		this.handler = handler;
		this.timer = timer;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void run() {
		// Runs on the Timer's own thread, so it only posts message 1. The handler starts the login
		// on its looper. This is the timer's one task, so the timer and its thread end here.
		handler.sendEmptyMessage(1);
		timer.cancel();
	}
}
