package com.lanteza.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanteza.game.manager.SessionManager;

/**
 * Hides the SDK float icon when the user presses Home (ACTION_CLOSE_SYSTEM_DIALOGS with reason
 * "homekey"). One instance, registered once on the application context.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
	private static HomeKeyReceiver sInstance;

	private HomeKeyReceiver() {
	}

	/** The receiver made by create(), or null before that. */
	public static HomeKeyReceiver getInstance() {
		return sInstance;
	}

	public static HomeKeyReceiver create() {
		sInstance = new HomeKeyReceiver();
		return sInstance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			SessionManager.getInstance().hideFloatWindow();
		}
	}
}
