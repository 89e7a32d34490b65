package com.lanteza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.stub.PlatformServer;
import com.seltemex.layout.floating.LogoFloatView;
import com.seltemex.layout.manager.WarnManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

/**
 * Shared steps of the host tests. The stand-in server starts before any SDK class builds its URLs;
 * the demo game starts as a player starts it, with the SDK's permissions granted.
 */
final class HostTestSupport {
	static final String[] PERMISSIONS = {
			"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
			"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
			"android.permission.KILL_BACKGROUND_PROCESSES", "android.permission.ACCESS_FINE_LOCATION",
			"android.permission.CALL_PHONE", "android.permission.CAMERA"};

	private HostTestSupport() {
	}

	static PlatformServer server() {
		return PlatformServer.start();
	}

	/** Starts the demo game; the SDK state a previous test left behind is dropped first. */
	static GameActivity launchGame() {
		server();
		ActionRouter.getInstance().dismissAllDialogs();
		SessionManager.getInstance().hideFloatWindow();
		WarnManager.getInstance().dismiss();
		// Their dismiss hooks are posted; run them now, before they could close the new game's dialogs.
		idle();
		UserSession.setUserInfo(null);
		UserSession.setDeepUserInfo(null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		idle();
		return game;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (requests finish on their own threads). */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 15 s");
			}
			Thread.sleep(20);
		}
	}

	/** The showing SDK dialog of that class (a DialogFragment or a Dialog), or null. */
	static <T> T shown(Activity activity, Class<T> type) {
		DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName());
		if (fragment != null && type.isInstance(fragment) && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
			return type.cast(fragment);
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog) && dialog.isShowing()) {
				return type.cast(dialog);
			}
		}
		return null;
	}

	/** The view named idName inside a shown SDK dialog. */
	static <T extends View> T view(Object dialog, String idName) {
		View root = dialog instanceof DialogFragment ? ((DialogFragment) dialog).getView()
				: ((Dialog) dialog).getWindow().getDecorView();
		@SuppressWarnings("unchecked")
		T view = (T) ResourceHelper.getInstance(root.getContext()).findViewByName(root, idName);
		return view;
	}

	/** The view of that class the SDK added to the window manager (float icon, banner), or null. */
	static <T extends View> T windowView(Class<T> type) {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View each : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (type.isInstance(each)) {
				return type.cast(each);
			}
		}
		return null;
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A finger's tap on the float icon. */
	static void tapFloatIcon() {
		LogoFloatView logo = windowView(LogoFloatView.class);
		touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(logo, MotionEvent.ACTION_UP, 10, 10);
		idle();
	}

	/** An account the server knows, made the way the SDK registers one. */
	static void registerAccount(String userName, String password) throws Exception {
		check(GameApi.register(ResultWrapper.class, userName, password, RuntimeEnvironment.getApplication()));
	}

	/** The account's real name verified on the server, submitted the way the SDK submits it. */
	static void verifyIdentity(String userName) throws Exception {
		check(GameApi.verifyIdentity(ResultWrapper.class, userName, "11010519491231002X", "张三"));
	}

	private static void check(ResultWrapper result) {
		if (!"1".equals(result.getState())) {
			throw new AssertionError(result.getErrcMsg());
		}
	}
}
