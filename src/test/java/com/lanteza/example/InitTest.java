/*
 * Checks SDK initialisation from the demo game: a normal launch reports onAuthSuccess first and
 * leaves the values read from the assets in AppConstants, along with the installed resource file.
 * A denied permission and a switch file without its Screentype line each end with onAuthFailed as
 * the only event. The first two tests start from HostTestSupport.launchGame; the third overlays an
 * asset before launching.
 */
package com.lanteza.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.constant.ResourceConstants;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.util.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@Test
	public void initReadsTheAssetsInstallsResourcesAndAuthenticates() {
		GameActivity game = HostTestSupport.launchGame();

		// Authentication is the first event the game gets after setup.
		assertEquals("onAuthSuccess", game.events.get(0));
		assertTrue(WLGame.isInited());
		assertEquals("10001", AppConstants.APP_PID);
		assertEquals("lanteza-demo-key", AppConstants.SIGN_KEY);
		assertEquals(0, AppConstants.screenType);
		// The resource package must be written into the app's files directory during init.
		assertTrue(new File(game.getFilesDir(), ResourceConstants.LOCAL_RES_APK).isFile());
	}

	@Test
	public void aDeniedPermissionFailsInit() {
		HostTestSupport.launchGame();
		// The denial is set after launchGame so a second activity is built under it and requests
		// the permission again.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CALL_PHONE");
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		// An int array starts at 0, which is PERMISSION_GRANTED, so every permission is granted
		// except CALL_PHONE.
		int[] results = new int[request.requestedPermissions.length];
		results[Arrays.asList(request.requestedPermissions).indexOf("android.permission.CALL_PHONE")] = PackageManager.PERMISSION_DENIED;

		game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

		assertEquals(Arrays.asList("onAuthFailed"), game.events);
	}

	@Test
	public void switchFileWithoutScreentypeFailsInit() throws Exception {
		// The server is started before the assets are changed and before the launch.
		HostTestSupport.server();
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		String ini = PathUtils.readStream(assets.open("lantezaSwitch.ini"));
		// A later asset path wins, so this overlay hides the shipped lantezaSwitch.ini.
		File overlay = File.createTempFile("switch", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(overlay));
		zip.putNextEntry(new ZipEntry("assets/lantezaSwitch.ini"));
		// In multiline mode ^ and $ match at each line, so only the Screentype line is emptied;
		// the rest of the file is kept.
		zip.write(ini.replaceAll("(?m)^Screentype=.*$", "").getBytes("UTF-8"));
		zip.close();
		// addAssetPath is not public API, so it is called by reflection to add the overlay
		// package.
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, overlay.getAbsolutePath());

		GameActivity game = HostTestSupport.launchGame();

		assertEquals("onAuthFailed", game.events.get(0));
		// A failed init reports nothing after onAuthFailed.
		assertEquals(1, game.events.size());
	}
}
