/*
 * Keeps one shared list of live activities in the order they were added. addActivity appends,
 * removeActivity drops the first equal entry and does nothing when it is absent, and getActivity
 * scans from the end so the newest match wins.
 */
package com.lanteza.game.manager;

import android.app.Activity;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * Live activities in creation order, fed by SdkCore's lifecycle callbacks.
 */
public class ActivityStackManager {
	private static ActivityStackManager instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	private ActivityStackManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Synchronized so two threads racing on the first call cannot create two instances with
	 * separate lists.
	 */
	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The newest live activity of that class (getClass().getName()), or null. */
	public Activity getActivity(String className) {
		// With [A1, B, A2] and A's class name, A2 is checked first and returned.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().getName().equals(className)) {
				return activities.get(i);
			}
		}
		return null;
	}
}
