/*
 * Drives the SDK's login screens inside a Robolectric-run demo game and checks what reaches the
 * game's event list, the SDK's static session in WLGame and the on-device account database. Each
 * test launches the game through HostTestSupport, registers a fresh account on the test server,
 * fills dialogs found by resource id name, clicks, and then either drains the main looper with
 * idle() or polls with waitUntil() for work that finishes off the main thread. Most event checks
 * read only the newest entry of game.events, so each step's callback must be the latest one at the
 * moment it is checked. GameConstants.useHttp is static and shared, so the one test that turns it
 * off turns it back on in a finally block.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.account3.LoadingDialog;
import com.lanteza.game.account3.LoginBackdoorDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.data.UserInfoDao;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.PasswordCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Used for every account the tests register and compared against both the decoded and the raw
	 * stored copy.
	 */
	private static final String PASSWORD = "secret123";

	@Test
	public void loginFormLogsInTheGameAndSavesTheAccount() throws Exception {
		// The game comes up with the login form already shown, which the helpers below look up
		// straight away.
		GameActivity game = HostTestSupport.launchGame();
		String account = newAccount();

		loginAs(game, account, PASSWORD);

		// The expected text is built from the token the SDK session holds, so this checks that the
		// game was handed the same account and token.
		assertEquals("onLoginSuccess " + account + " token=" + WLGame.getUserInfo().getToken(), last(game));
		assertTrue(WLGame.isLogin());
		assertEquals(account, WLGame.getUserInfo().getUserName());
		assertSaved(game, account);
	}

	@Test
	public void legacyLoginTaskFinishesTheLoginToo() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String account = newAccount();
		// With useHttp off, the same form submit goes through the non-HTTP login path; the finally
		// puts the flag back even if loginAs times out, so later tests are not left on that path.
		GameConstants.useHttp = false;
		try {
			loginAs(game, account, PASSWORD);
		} finally {
			GameConstants.useHttp = true;
		}

		assertEquals("onLoginSuccess " + account + " token=" + WLGame.getUserInfo().getToken(), last(game));
		assertSaved(game, account);
	}

	@Test
	public void wrongPasswordReopensTheFormWithTheServersMessage() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String account = newAccount();

		submit(game, account, "wrong-pass");
		// Waits for the form to come back rather than for a login flag, since isLogin never turns
		// true here.
		waitUntil(() -> shown(game, LoginDialog.class) != null);

		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(WLGame.isLogin());
		// The newest event is still onAuthSuccess, so the failed attempt added no login callback
		// of its own.
		assertEquals("onAuthSuccess", last(game));
	}

	@Test
	public void cancellingTheFormOrTheBackdoorTellsTheGame() throws Exception {
		GameActivity game = HostTestSupport.launchGame();

		// Pressing back on the form's dialog is reported to the game as a cancel.
		shown(game, LoginDialog.class).getDialog().onBackPressed();
		idle();
		assertEquals("onLoginCancel", last(game));

		// login() reopens the form for the second half, where the cancel comes from the backdoor's
		// close icon instead.
		game.login();
		idle();
		view(shown(game, LoginDialog.class), "lanteza_id_button_back_door").performClick();
		idle();
		view(shown(game, LoginBackdoorDialog.class), "lanteza_id_iv_back").performClick();
		idle();
		assertNull(shown(game, LoginBackdoorDialog.class));
		// Counting every event, not just the last, checks that opening the backdoor and closing it
		// add only the one cancel on top of the earlier back press.
		assertEquals(3, game.events.size());
		assertEquals("onLoginCancel", last(game));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savedAccountsAreListedNewestFirstAndCanBePickedOrDeleted() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String first = newAccount();
		// The longest account a player can type, of wide letters: drawn natively, wider than the popup's row.
		String second = Integer.toBinaryString(new Random().nextInt(1 << 20) | 1 << 20).substring(1).replace('0', 'M').replace('1', 'W');
		HostTestSupport.registerAccount(second, PASSWORD);
		// Logging in and out again saves the account; the second login later makes the second
		// account the newest.
		loginAs(game, first, PASSWORD);
		logout(game);
		EditText accountInput = view(shown(game, LoginDialog.class), "lanteza_id_loginaccount");
		// After a logout the form is prefilled with the account just used.
		assertEquals(first, accountInput.getText().toString());
		loginAs(game, second, PASSWORD);
		logout(game);

		LoginDialog form = shown(game, LoginDialog.class);
		// The select button opens a popup list of the saved accounts.
		view(form, "lanteza_id_btn_select").performClick();
		idle();
		// Robolectric records the latest popup window shown; its content view is the account list.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View row = list.getChildAt(0);
		// Newest first: second logged in last, so it is row 0.
		assertEquals(second, rowText(row));
		assertEquals(first, rowText(list.getChildAt(1)));

		// A tap on the delete icon where it shows in the popup at its real size.
		View delete = ResourceHelper.getInstance(game).findViewByName(row, "lanteza_id_delImage");
		// View positions are relative to their parent, so the row's offset plus the icon's offset
		// inside the row gives the icon's centre in list coordinates; row at left 0 with the icon
		// at left 300 and 40 wide gives x = 320.
		float x = row.getLeft() + delete.getLeft() + delete.getWidth() / 2f;
		float y = row.getTop() + delete.getTop() + delete.getHeight() / 2f;
		// A down and up at the same point make a tap that the list routes by position, as a finger
		// would, so it only hits the icon where it is really drawn.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		List<UserInfo> saved = savedAccounts(game);
		// Only first is left, so the tap deleted the account of row 0.
		assertEquals(1, saved.size());
		assertEquals(first, saved.get(0).getAccount());

		// After the delete, child 0 is first's row; picking it fills both fields, the password
		// coming from the saved copy.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(first, ((EditText) view(form, "lanteza_id_loginaccount")).getText().toString());
		assertEquals(PASSWORD, ((EditText) view(form, "lanteza_id_loginpassword")).getText().toString());
	}

	@Test
	public void loadingScreenWaitsSoSwitchAccountAndBackdoorStopTheLogin() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String account = newAccount();

		// submit returns with the loading screen up, before the login completes.
		submit(game, account, PASSWORD);
		LoadingDialog loading = shown(game, LoadingDialog.class);
		assertEquals(account + "，登陆中...", ((TextView) view(loading, "lanteza_id_message_textview")).getText().toString());
		// The switch link stops the pending login and reopens the form with both fields still
		// filled.
		view(loading, "lanteza_id_switch_textview").performClick();
		idle();
		LoginDialog form = shown(game, LoginDialog.class);
		assertEquals(account, ((EditText) view(form, "lanteza_id_loginaccount")).getText().toString());
		assertEquals(PASSWORD, ((EditText) view(form, "lanteza_id_loginpassword")).getText().toString());

		submit(game, account, PASSWORD);
		// Second round: the backdoor is opened from the loading screen this time.
		view(shown(game, LoadingDialog.class), "lanteza_id_button_back_door").performClick();
		idle();
		assertNotNull(shown(game, LoginBackdoorDialog.class));
		// Real time has to pass for delayed posts to become due, and each idle then runs what is
		// due; afterwards the login the loading screen was waiting on must still not have
		// completed.
		Thread.sleep(2500);
		idle();
		Thread.sleep(500);
		idle();
		assertFalse(WLGame.isLogin());
		assertEquals("onAuthSuccess", last(game));
	}

	@Test
	public void backdoorLogsInAndRegisters() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String account = newAccount();
		// A name that was never registered, so the backdoor's register button can create it.
		String fresh = "n" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		view(shown(game, LoginDialog.class), "lanteza_id_button_back_door").performClick();
		idle();

		// The button id picks between the backdoor's login and register actions.
		backdoor(game, account, PASSWORD, "lanteza_id_login");
		waitUntil(() -> WLGame.isLogin());
		assertEquals(account, WLGame.getUserInfo().getUserName());
		assertTrue(last(game).startsWith("onLoginSuccess " + account));

		logout(game);
		view(shown(game, LoginDialog.class), "lanteza_id_button_back_door").performClick();
		idle();
		backdoor(game, fresh, PASSWORD, "lanteza_id_register");
		waitUntil(() -> WLGame.isLogin());
		// The server keeps the password as entered, so the registration sent it unchanged.
		assertEquals(PASSWORD, HostTestSupport.server().password(fresh));
		assertTrue(last(game).startsWith("onLoginSuccess " + fresh));
		assertNull(shown(game, LoginBackdoorDialog.class));
	}

	@Test
	public void logoutClearsTheSessionAndTellsTheGame() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String account = newAccount();
		loginAs(game, account, PASSWORD);

		// Logs out through the API directly, with no dialog involved.
		WLGame.logoutAccount();

		assertEquals("onLogout", last(game));
		assertFalse(WLGame.isLogin());
		assertNull(WLGame.getUserInfo());
	}

	@Test
	public void roleReportReachesTheServerAndInChannelModeTheChannelToo() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String account = newAccount();
		loginAs(game, account, PASSWORD);
		// The server's report list keeps earlier reports, so indices below are counted from its
		// size now.
		int before = HostTestSupport.server().roleReports().size();

		// submitRole sends the demo game's fixed role: r1, 勇者, level 30 on server s1.
		game.submitRole();
		waitUntil(() -> HostTestSupport.server().roleReports().size() == before + 1);
		// In platform mode the report has kind=platform and no server name.
		assertEquals("{kind=platform, username=" + account + ", roleId=r1, roleName=勇者, level=30, server=s1, serverName=null}",
				report(before).toString());

		logout(game);
		// mergeInit with a channel key and partner id switches the SDK into channel mode for the
		// rest of the test.
		HashMap<String, String> config = new HashMap<String, String>();
		config.put("Screentype", "0");
		config.put("FullScreen", "true");
		config.put("Switch", "true");
		config.put("ChannelKey", "TMSDK");
		config.put("Pid", "20001");
		config.put("PKey", "channel-demo-key");
		WLGame.mergeInit(game, config, null);
		loginAs(game, account, PASSWORD);
		// In channel mode the session's user name may differ from the account typed, so the
		// expected report uses the session's.
		String channelUser = WLGame.getUserInfo().getUserName();
		game.submitRole();
		// One submit in channel mode sends two reports, one per kind, so the count goes from
		// before + 1 to before + 3.
		waitUntil(() -> HostTestSupport.server().roleReports().size() == before + 3);
		List<String> reports = new ArrayList<String>();
		reports.add(report(before + 1).toString());
		reports.add(report(before + 2).toString());
		// The two reports may arrive in either order, so each is looked for in the list; the
		// platform one must match the first report exactly.
		assertTrue(reports.toString(), reports.contains(report(before).toString()));
		assertTrue(reports.toString(), reports.contains("{kind=channel, username=" + channelUser
				+ ", roleId=r1, roleName=勇者, level=30, server=s1, serverName=一区}"));
	}

	@Test
	public void loginBeforeInitOnlyToastsAndWithoutPermissionsCancelsTheEarlierLoginAndOfflineFails() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		// With a needed permission denied, login stops before any form and tells the game it was
		// cancelled.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CALL_PHONE");

		game.login();
		idle();
		assertEquals("部分必要权限申请未通过，请允许后再行登录", ShadowToast.getTextOfLatestToast());
		assertEquals("onLoginCancel", last(game));
		// The SDK asked for permissions again, with request code 1895.
		assertEquals(1895, shadowOf(game).getLastRequestedPermission().requestCode);

		// All permissions granted again; then no active network makes the login fail outright.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostTestSupport.PERMISSIONS);
		ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		game.login();
		idle();
		assertEquals("onLoginFail", last(game));

		// An empty config with no callback leaves the SDK unauthorised, so login only shows a
		// toast and records no event.
		WLGame.mergeInit(game, new HashMap<String, String>(), null);
		int events = game.events.size();
		game.login();
		idle();
		assertEquals("请联系客服：青禾Sdk has not auth", ShadowToast.getTextOfLatestToast());
		assertEquals(events, game.events.size());
	}

	/**
	 * An "u" plus ten hex digits from a random UUID, eleven characters, registered on the server
	 * with PASSWORD.
	 */
	private static String newAccount() throws Exception {
		String account = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		HostTestSupport.registerAccount(account, PASSWORD);
		return account;
	}

	/** Fills the login form and presses 登录; the loading screen is up afterwards. */
	private static void submit(GameActivity game, String account, String password) {
		// Expects the login form to be shown; the idle at the end runs the click's work so the
		// loading screen is up on return.
		LoginDialog form = shown(game, LoginDialog.class);
		((EditText) view(form, "lanteza_id_loginaccount")).setText(account);
		((EditText) view(form, "lanteza_id_loginpassword")).setText(password);
		view(form, "lanteza_id_login").performClick();
		idle();
	}

	/**
	 * Waits for both the session flag and the loading screen to go, so the next step sees the game
	 * past the login.
	 */
	private static void loginAs(GameActivity game, String account, String password) throws Exception {
		submit(game, account, password);
		waitUntil(() -> WLGame.isLogin() && shown(game, LoadingDialog.class) == null);
	}

	/**
	 * The button id passed in decides whether the backdoor logs in or registers.
	 */
	private static void backdoor(GameActivity game, String account, String password, String button) {
		LoginBackdoorDialog dialog = shown(game, LoginBackdoorDialog.class);
		((EditText) view(dialog, "lanteza_id_loginaccount")).setText(account);
		((EditText) view(dialog, "lanteza_id_loginpassword")).setText(password);
		view(dialog, button).performClick();
		idle();
	}

	/** The game's 注销 button, then its 登录 button. */
	private static void logout(GameActivity game) {
		WLGame.logoutAccount();
		// A logout alone leaves no form on screen; login() brings it back.
		game.login();
		idle();
	}

	private static String rowText(View row) {
		return ((TextView) ResourceHelper.getInstance(row.getContext()).findViewByName(row, "lanteza_id_item_text")).getText().toString();
	}

	/**
	 * Needs at least one recorded event; an empty list makes get fail.
	 */
	private static String last(GameActivity game) {
		return game.events.get(game.events.size() - 1);
	}

	/**
	 * Indexes the server's shared report list, counted from the start of the run.
	 */
	private static Map<String, String> report(int index) {
		return HostTestSupport.server().roleReports().get(index);
	}

	/** The account is the newest saved one, its password kept encoded. */
	private static void assertSaved(GameActivity game, String account) {
		// Index 0 is the newest saved account; getPassword returns it decoded.
		UserInfo saved = savedAccounts(game).get(0);
		assertEquals(account, saved.getAccount());
		assertEquals(PASSWORD, saved.getPassword());
		// Opens the database file directly (flag 0 is read-write) to read the raw column that the
		// DAO decodes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(game.getFilesDir(), "lanteza_db/lanteza_SY.db").getPath(), null, 0);
		Cursor row = db.rawQuery("SELECT password FROM User_info WHERE account = ?", new String[] {account});
		// The row must exist; with none, getString fails and so does the test.
		row.moveToFirst();
		assertEquals(PasswordCodec.encode(PASSWORD), row.getString(0));
		row.close();
		db.close();
	}

	private static List<UserInfo> savedAccounts(GameActivity game) {
		// A DAO is opened and closed on each call so no connection stays open between steps.
		UserInfoDao dao = new UserInfoDao(game);
		List<UserInfo> users = dao.getAllUsers();
		dao.closeDatabase();
		return users;
	}
}
