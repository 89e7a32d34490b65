/*
 * Lazily created singleton whose init hooks into the application's activity lifecycle.
 * ActivityStackManager gains each activity when it is created and loses it when it is destroyed.
 */
package com.lanteza.game.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanteza.game.manager.ActivityStackManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * App-level setup, run from the host Application.onCreate: keeps ActivityStackManager in step
 * with the activities that are alive.
 */
public class SdkCore {
	private static SdkCore instance;

	private SdkCore() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized SdkCore getInstance() {
		if (instance == null) {
			instance = new SdkCore();
		}
		return instance;
	}

	/**
	 * Any Context works, since the cast uses its application context; each call registers one more
	 * set of callbacks.
	 */
	public void init(Context context) {
		Application application = (Application) context.getApplicationContext();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Only create and destroy are tracked; the other lifecycle callbacks are left
				// empty.
				ActivityStackManager.getInstance().addActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				ActivityStackManager.getInstance().removeActivity(activity);
			}
		});
	}
}
