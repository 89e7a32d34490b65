package com.lanteza.game.manager;

import android.app.Activity;
import android.content.Context;

import com.seltemex.layout.manager.FloatManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Owns the float icon and counts the SDK dialogs on screen: while any is open the icon is removed,
 * and it comes back when the last one closes if the game has asked for it.
 */
public class SessionManager {
	private static SessionManager instance;

	private int openDialogs;
	private Activity floatActivity;

	private SessionManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public void showFloatWindow(Activity activity) {
		floatActivity = activity;
		if (openDialogs == 0) {
			FloatManager.getInstance().showFloat(activity);
		}
	}

	public void hideFloatWindow() {
		floatActivity = null;
		FloatManager.getInstance().hideFloat();
	}

	public void onDialogAttached() {
		openDialogs++;
		if (openDialogs == 1 && floatActivity != null) {
			FloatManager.getInstance().hideFloat();
		}
	}

	/** Brings the icon back on the dialog's activity when the last dialog has closed. */
	public void onDialogDetached(Context context) {
		if (openDialogs > 0) {
			openDialogs--;
		}
		if (openDialogs == 0 && floatActivity != null) {
			if (context instanceof Activity) {
				floatActivity = (Activity) context;
			}
			FloatManager.getInstance().showFloat(floatActivity);
		}
	}
}
