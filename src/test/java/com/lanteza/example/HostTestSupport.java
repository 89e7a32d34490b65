package com.lanteza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Shared steps of the host tests: the user grants the SDK's permissions, and async work settles. */
final class HostTestSupport {
	static final String[] PERMISSIONS = {
			"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
			"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
			"android.permission.KILL_BACKGROUND_PROCESSES", "android.permission.ACCESS_FINE_LOCATION",
			"android.permission.CALL_PHONE", "android.permission.CAMERA"};

	private HostTestSupport() {
	}

	static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PERMISSIONS);
	}

	/** Runs the main looper until the condition holds (background requests finish on their own threads). */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
