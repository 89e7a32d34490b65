/*
 * Tests each job of the aggregator plug-ins, running once for each bridge name given by bridges.
 * start resets dialogs and sessions, can grant permissions, and builds an AggregatorActivity with
 * the bridge extra. It calls plugins.auth.auth after create() and before the activity starts or
 * resumes. Events records every callback name in arrival order and keeps the last TMUserInfo, and
 * most tests check that sequence. Logins go through logIn, which fills the LoginDialog that the
 * plug-in opened. pauseHost then waits until 600 ms have passed since resume and pauses the host
 * if the test did not, so no float icon or its timer carries into the next test.
 */
package com.lanteza.example;

import static com.lanteza.example.HostTestSupport.idle;
import static com.lanteza.example.HostTestSupport.shown;
import static com.lanteza.example.HostTestSupport.view;
import static com.lanteza.example.HostTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.lanteza.game.account2.ExitDialog;
import com.lanteza.game.account2.PersonalCenterDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.account3.PhoneCodeRegisterDialog;
import com.lanteza.game.account3.RegisterDialog;
import com.lanteza.game.activity.PayCenterActivity;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.ActivityStackManager;
import com.lanteza.stub.PlatformServer;
import com.seltemex.gamesdk.callback.TMExitCallBack;
import com.seltemex.gamesdk.callback.TMInitCallBack;
import com.seltemex.gamesdk.callback.TMLoginCallBack;
import com.seltemex.gamesdk.callback.TMLogoutCallBack;
import com.seltemex.gamesdk.callback.TMPayCallBack;
import com.seltemex.gamesdk.model.params.TMPayParams;
import com.seltemex.gamesdk.model.params.TMUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Each job of the two aggregator plug-ins, run through the plug-in classes the example's aggregator
 * part loads by name; every case runs once per bridge package.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AggregatorPluginTest {
	/**
	 * Static so account names keep counting up across the per-test instances and both bridge runs.
	 */
	private static int accounts;

	/**
	 * The "{0}" name labels each run with its bridge string.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> bridges() {
		return Arrays.asList(new Object[][] {{AggregatorPlugins.WEILONG}, {AggregatorPlugins.DEEP}});
	}

	private final String bridge;
	private final Events events = new Events();
	private ActivityController<AggregatorActivity> controller;
	private AggregatorActivity host;
	private AggregatorPlugins plugins;
	/**
	 * Wall-clock time of the resume, used by pauseHost to wait out the float icon's delay.
	 */
	private long resumedAt;
	/**
	 * Set by pause so pauseHost does not pause the controller a second time.
	 */
	private boolean paused;

	public AggregatorPluginTest(String bridge) {
		this.bridge = bridge;
	}

	@Test
	public void authInitsTheSdkWithTheAggregatorConfiguration() {
		start(true);

		// Only the auth callback fires, since permissions were granted before auth was called.
		assertEquals(Arrays.asList("onAuthSuccess"), events.list);
		assertTrue(plugins.auth.isAuthed());
		// Auth copies the aggregator's configuration into static constants that the rest of the
		// SDK reads.
		assertEquals("20001", AppConstants.GAME_PID);
		assertEquals("channel-demo-key", AppConstants.GAME_SIGN_KEY);
		assertEquals(7, GameConstants.channelType);
		assertTrue(GameConstants.useChannel);
	}

	@Test
	public void authCompletesWhenTheHostForwardsThePermissionGrant() {
		start(false);
		// With nothing granted, auth asks the host for permissions, and no callback fires yet.
		ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
		assertEquals(1895, request.requestCode);
		assertTrue(events.list.isEmpty());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		// An all-zero result array means every permission is granted, since
		// PackageManager.PERMISSION_GRANTED is 0; passing the result on to the activity lets auth
		// finish.
		host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[request.requestedPermissions.length]);

		assertEquals(Arrays.asList("onAuthSuccess"), events.list);
	}

	@Test
	public void loginEndsInOnLoginSuccessWithTheCopiedUser() throws Exception {
		start(true);
		String account = newAccount();

		plugins.login.Login(host, events);
		logIn(account);

		TMUserInfo user = events.user;
		assertEquals(UserSession.getDeepUserInfo().getUserName(), user.getUserName());
		assertEquals(UserSession.getDeepUserInfo().getToken(), user.getToken());
		// The deep bridge copies the user id and an empty phone into the user; the weilong bridge
		// leaves both null.
		assertEquals(deep() ? UserSession.getDeepUserInfo().getUserId() : null, user.getUserId());
		assertEquals(deep() ? "" : null, user.getTele());
		assertTrue(plugins.login.isLogin());
		assertEquals(user.getUserName(), plugins.other.getUserName());
		assertEquals(user.getToken(), plugins.other.getToken());
	}

	@Test
	public void registrationFromLoginDefaultEndsInOnLoginSuccess() throws Exception {
		start(true);

		plugins.login.LoginDefault(host, events);
		idle();
		view(shown(host, LoginDialog.class), "lanteza_id_register").performClick();
		idle();
		view(shown(host, PhoneCodeRegisterDialog.class), "lanteza_id_tv_regist_normal").performClick();
		idle();
		RegisterDialog form = shown(host, RegisterDialog.class);
		// The register form comes prefilled with an account name; the test reads it so it can look
		// up the password on the server later.
		String account = ((EditText) view(form, "lanteza_id_loginaccount2")).getText().toString();
		((EditText) view(form, "lanteza_id_loginpassword2")).setText("pass1234");
		view(form, "lanteza_id_login2").performClick();
		waitUntil(() -> events.list.contains("onLoginSuccess"));

		assertEquals("pass1234", HostTestSupport.server().password(account));
		assertEquals(UserSession.getDeepUserInfo().getUserName(), events.user.getUserName());
	}

	@Test
	public void cancelAndFailureMapToCanceledAndFailed() {
		start(true);

		plugins.login.Login(host, events);
		idle();
		// Cancelling the login dialog maps to onLoginCanceled.
		shown(host, LoginDialog.class).getDialog().cancel();
		idle();
		ConnectivityManager network = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, LoginDefault fails at once with onLoginFailed and opens no form.
		shadowOf(network).setActiveNetworkInfo(null);
		plugins.login.LoginDefault(host, events);

		assertEquals(Arrays.asList("onAuthSuccess", "onLoginCanceled", "onLoginFailed"), events.list);
	}

	@Test
	public void logoutEndsInOnLogoutSuccess() throws Exception {
		start(true);
		plugins.login.registerLogoutCallBack(events);
		plugins.login.Login(host, events);
		logIn(newAccount());

		plugins.login.logoutAccount();

		assertEquals("onLogoutSuccess", events.list.get(events.list.size() - 1));
		assertFalse(plugins.login.isLogin());
	}

	@Test
	public void payOpensThePayCentreWithTheMappedOrderAndRelaysItsResult() throws Exception {
		start(true);
		plugins.login.Login(host, events);
		String account = newAccount();
		// The account is verified on the server before login, so the pay flow starts from a
		// verified user.
		HostTestSupport.verifyIdentity(account);
		logIn(account);

		plugins.pay.Pay(host, order(plugins.other.getUserName()), events);
		// The pay centre starts asynchronously; peek waits without removing the intent, and the
		// next call takes it.
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PayCenterActivity.class.getName(), intent.getComponent().getClassName());
		// The order id sent to the pay centre starts with CH rather than being the game's own G1.
		assertTrue(intent.getStringExtra("order").startsWith("CH"));
		assertEquals(UserSession.getUserInfo().getUserName(), intent.getStringExtra("userName"));
		assertEquals("6", intent.getStringExtra("amount"));
		assertEquals("60 钻石", intent.getStringExtra("productName"));
		assertEquals("勇者", intent.getStringExtra("playerName"));
		assertEquals("s1", intent.getStringExtra("serverId"));
		assertEquals("demo", intent.getStringExtra("extra"));
		// Backing out of the pay centre is the result this test relays.
		Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get().onBackPressed();

		assertEquals("onPayCancel", events.list.get(events.list.size() - 1));
	}

	@Test
	public void gettersAnswerBeforeLoginAndAnotherUserNameCancelsThePay() {
		start(true);
		// Before any login, the getters return empty strings rather than null.
		assertEquals("", plugins.other.getUserName());
		assertEquals("", plugins.other.getToken());
		assertEquals("", plugins.other.getGameId());

		// The order's user name does not match the logged-in user, so the pay is cancelled with a
		// toast and no activity starts.
		plugins.pay.Pay(host, order("someone"), events);

		assertEquals("用户信息不正确，请退出游戏重新登录!(username)", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("onAuthSuccess", "onPayCancel"), events.list);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void roleReportReachesTheServerAndExitEndsInOnExit() throws Exception {
		start(true);
		plugins.login.Login(host, events);
		logIn(newAccount());
		PlatformServer server = HostTestSupport.server();
		// The server is shared across tests, so only reports added after this count are checked.
		int reports = server.roleReports().size();

		// In the order the weilong plug-in names them: user, server id, server name, role name, role id, level.
		plugins.getInfo.setUserGameRole(host, plugins.other.getUserName(), "s1", "一区", "勇者", "r1", 30);
		// One setUserGameRole call produces two reports on the stub, and both carry the same role
		// fields.
		waitUntil(() -> server.roleReports().size() == reports + 2);
		for (Map<String, String> report : server.roleReports().subList(reports, reports + 2)) {
			assertEquals("r1", report.get("roleId"));
			assertEquals("勇者", report.get("roleName"));
			assertEquals("30", report.get("level"));
			assertEquals("s1", report.get("server"));
		}
		assertEquals("1.2", plugins.other.getSDKVersion());
		assertEquals("1.2", plugins.other.getFixSDKVersion());

		plugins.other.exit(host, events);
		idle();
		// Confirming in the exit dialog is what makes the plug-in send onExit.
		view(shown(host, ExitDialog.class), "lanteza_id_btn_exit").performClick();
		idle();

		assertTrue(events.list.contains("onExit"));
	}

	@Test
	@Config(application = Application.class)
	public void lifecycleReachesTheSdkAndResumeAndPauseShowAndHideTheFloatIcon() throws Exception {
		// With a plain Application configured, the plug-in's appOnCreate is called by hand so its
		// lifecycle hook runs.
		new AggregatorPlugins(bridge).appLife.appOnCreate(RuntimeEnvironment.getApplication());
		start(true);
		// The host must have been registered in the activity stack under its class name.
		assertSame(host, ActivityStackManager.getInstance().getActivity(AggregatorActivity.class.getName()));

		waitUntil(() -> ActionRouter.getInstance().isFloatShowing());
		// A tap before anyone has logged in opens nothing; after a login it opens the centre.
		HostTestSupport.tapFloatIcon();
		assertNull(shown(host, PersonalCenterDialog.class));
		plugins.login.Login(host, events);
		logIn(newAccount());
		waitUntil(() -> ActionRouter.getInstance().isFloatShowing());
		HostTestSupport.tapFloatIcon();
		assertNotNull(shown(host, PersonalCenterDialog.class));
		// Closing the centre brings the float icon back, so the following pause can be shown to
		// hide it.
		ActionRouter.getInstance().closePersonalCenter();
		waitUntil(() -> ActionRouter.getInstance().isFloatShowing());
		pause();

		assertFalse(ActionRouter.getInstance().isFloatShowing());
	}

	/** Leaves no float icon (nor its pending 500 ms timer) behind for the next test. */
	@After
	public void pauseHost() throws Exception {
		// Sleeps until at least 600 ms after resume, so the float icon's 500 ms timer has fired;
		// for example, 200 ms after resume it sleeps 400 ms, and past 600 ms the max gives 0.
		Thread.sleep(Math.max(0, resumedAt + 600 - System.currentTimeMillis()));
		idle();
		if (!paused) {
			pause();
		}
	}

	private void pause() {
		controller.pause();
		paused = true;
	}

	private boolean deep() {
		return bridge.equals(AggregatorPlugins.DEEP);
	}

	/** The host under the aggregator, whose game calls auth in onCreate as games do. */
	private void start(boolean grantPermissions) {
		// Gets the shared stub server before the plug-in sends any request; the return value is
		// not needed here.
		HostTestSupport.server();
		// Dialogs and both sessions are static, so the state left by the previous test is cleared
		// first.
		ActionRouter.getInstance().dismissAllDialogs();
		UserSession.setUserInfo(null);
		UserSession.setDeepUserInfo(null);
		if (grantPermissions) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostTestSupport.PERMISSIONS);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggregatorActivity.class)
				.putExtra(AggregatorActivity.EXTRA_BRIDGE, bridge);
		// Only create() runs before auth, as in a game that calls auth in onCreate; start,
		// postCreate, resume and visible follow.
		controller = Robolectric.buildActivity(AggregatorActivity.class, intent).create();
		host = controller.get();
		plugins = host.plugins;
		plugins.auth.auth(host, events);
		controller.start().postCreate(null).resume().visible();
		resumedAt = System.currentTimeMillis();
		idle();
	}

	private static String newAccount() throws Exception {
		// For example, counter 1 and currentTimeMillis mod 100000 of 4321 give "aggr14321".
		String account = "aggr" + (++accounts) + System.currentTimeMillis() % 100000;
		HostTestSupport.registerAccount(account, "pass1234");
		return account;
	}

	/** Logs in through the login form the plug-in opened. */
	private void logIn(String account) throws Exception {
		idle();
		LoginDialog form = shown(host, LoginDialog.class);
		((EditText) view(form, "lanteza_id_loginaccount")).setText(account);
		((EditText) view(form, "lanteza_id_loginpassword")).setText("pass1234");
		view(form, "lanteza_id_login").performClick();
		// Returns once the plug-in has reported onLoginSuccess, which also sets events.user.
		waitUntil(() -> events.list.contains("onLoginSuccess"));
	}

	private static TMPayParams order(String userName) {
		TMPayParams order = new TMPayParams();
		order.setUsername(userName);
		order.setAmount("6");
		order.setOrderid("G1");
		order.setRolename("勇者");
		order.setRolenid("r1");
		order.setGameServerId("s1");
		order.setGameServerName("一区");
		order.setProductname("60 钻石");
		order.setExtra("demo");
		return order;
	}

	/** The callbacks the game under the aggregator receives, in order. */
	private static class Events implements TMInitCallBack, TMLoginCallBack, TMLogoutCallBack, TMPayCallBack,
			TMExitCallBack {
		/**
		 * Callback names in arrival order; tests compare the whole list or its last entry.
		 */
		final List<String> list = new ArrayList<String>();
		/**
		 * The last user passed to onLoginSuccess; it stays null until a login succeeds.
		 */
		TMUserInfo user;

		public void onAuthSuccess() { list.add("onAuthSuccess"); }
		public void onAuthFailed() { list.add("onAuthFailed"); }
		public void onLoginSuccess(TMUserInfo userInfo) { user = userInfo; list.add("onLoginSuccess"); }
		public void onLoginFailed() { list.add("onLoginFailed"); }
		public void onLoginCanceled() { list.add("onLoginCanceled"); }
		public void onLogoutSuccess() { list.add("onLogoutSuccess"); }
		public void onSwitch() { list.add("onSwitch"); }
		public void onPaySuccess() { list.add("onPaySuccess"); }
		public void onPayFailed() { list.add("onPayFailed"); }
		public void onPayCancel() { list.add("onPayCancel"); }
		public void onPayChecking() { list.add("onPayChecking"); }
		public void onExit() { list.add("onExit"); }
	}
}
