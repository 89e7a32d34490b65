package com.lanteza.game.manager;

import android.os.AsyncTask;

import com.lanteza.game.base.RequestTask;
import com.lanteza.game.util.PathUtils;

import java.io.File;

/**
 * What a logout or exit leaves behind besides the session user.
 */
public class SessionState {
	private static final SessionState INSTANCE = new SessionState();
	private RequestTask loginTask;

	private SessionState() {
	}

	public static SessionState getInstance() {
		return INSTANCE;
	}

	/**
	 * Keeps the newest login (or register-then-login) request for clearLoginState.
	 */
	public void setLoginTask(RequestTask task) {
		loginTask = task;
	}

	/**
	 * Stops a login still running, so it cannot log an account in after the logout.
	 */
	public void clearLoginState() {
		if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
			loginTask.onCancel();
		}
		loginTask = null;
	}

	/**
	 * Drops the pay callback: the order it waits for belongs to the role that is leaving.
	 */
	public void clearRoleState() {
		SdkCallbackHolder.getInstance().setPayCallBack(null);
	}

	/**
	 * Deletes the head photos taken or cropped for the profile editor.
	 */
	public void clearCache() {
		File[] photos = new File(PathUtils.getPhotoDir()).listFiles();
		if (photos != null) {
			for (File photo : photos) {
				photo.delete();
			}
		}
	}
}
