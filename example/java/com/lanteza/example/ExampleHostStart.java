package com.lanteza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;

import com.lanteza.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the demo game under Robolectric (the Android host here) against the stand-in platform
 * server: the game inits the SDK, the player grants the permissions it asks for, and the SDK's
 * login opens. Prints each callback the game receives and each SDK screen that shows.
 * Run: mvn -q test -Dtest=ExampleHostStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostStart {

	@Test
	public void start() {
		PlatformServer server = PlatformServer.start();
		System.out.println("[host] stand-in platform server at " + server.baseUrl());
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		screens(game);
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		if (request != null) {
			System.out.println("[host] the player grants " + request.requestedPermissions.length + " permissions");
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		}
		screens(game);
	}

	private static void screens(GameActivity game) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : game.getFragmentManager().getFragments()) {
			System.out.println("[screen] " + fragment.getClass().getName());
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.getClass().getName().startsWith("com.")) {
				System.out.println("[screen] " + dialog.getClass().getName());
			}
		}
	}
}
