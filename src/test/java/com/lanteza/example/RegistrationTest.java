/*
 * Walks the SDK's account dialogs inside the demo game: registration by phone code or by account
 * name, real-name entry, password recovery by phone and the back and cancel links between them.
 * Results are checked on the test server (PlatformServer), in UserSession and in the local account
 * store. Dialogs are reached by clicks from the login form or opened directly through
 * ActionRouter, and are driven by helpers that look views up by id name; click drains the looper
 * afterwards, type does not. Server work is awaited with waitUntil, often on a toast or a new SMS
 * code the server records, and failure paths point static AppConstants URLs at an unreachable
 * address, putting them back in finally.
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

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.account.PhoneBindTask;
import com.lanteza.game.account2.RealNameDialog;
import com.lanteza.game.account3.FindPwdByPhoneDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.account3.PhoneCodeRegisterDialog;
import com.lanteza.game.account3.RegisterDialog;
import com.lanteza.game.account3.RegisterPwdDialog;
import com.lanteza.game.account3.ResetPwdDialog;
import com.lanteza.game.account3.SelectUserNameDialog;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.bean.UserName;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.bean.response.UserInfoResult;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.data.UserInfoDao;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * One generator for account suffixes and phone numbers across all tests.
	 */
	private static final Random RANDOM = new Random();
	/** A port nothing listens on: the server cannot be reached. */
	private static final String UNREACHABLE = "http://127.0.0.1:1/";

	@Test
	public void registerByAccountLogsTheNewAccountIn() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		RegisterDialog register = openRegisterDialog(game);
		String account = text(register, "lanteza_id_loginaccount2");
		// The dialog fills in a name of two lowercase letters and six digits, such as ab123456.
		assertTrue(account, account.matches("[a-z]{2}\\d{6}"));

		type(register, "lanteza_id_loginpassword2", "secret1");
		click(register, "lanteza_id_login2");
		waitForLogin(game);

		// The server stores the password as typed, so it must match exactly.
		assertEquals("secret1", HostTestSupport.server().password(account));
		assertEquals(account, UserSession.getUserInfo().getUserName());
		assertEquals(account, savedUser(game).getAccount());
		assertNull(shown(game, RegisterDialog.class));
	}

	@Test
	public void registerByAccountWithATakenNameKeepsTheDialog() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String taken = "taken" + RANDOM.nextInt(100000);
		HostTestSupport.registerAccount(taken, "secret1");
		RegisterDialog register = openRegisterDialog(game);

		type(register, "lanteza_id_loginaccount2", taken);
		type(register, "lanteza_id_loginpassword2", "secret2");
		click(register, "lanteza_id_login2");
		// The taken name is refused with a toast; the dialog stays and nothing logs in.
		waitUntil(() -> "该账号已存在".equals(ShadowToast.getTextOfLatestToast()));

		assertNotNull(shown(game, RegisterDialog.class));
		// The first password is unchanged, so the second registration wrote nothing.
		assertEquals("secret1", HostTestSupport.server().password(taken));
		assertFalse(game.events.toString().contains("onLoginSuccess"));
	}

	@Test
	public void registerByPhoneSetsThePasswordAndLogsIn() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String phone = newPhone();

		registerByPhone(game, phone, "secret1");

		assertEquals("secret1", HostTestSupport.server().password(phone));
		// A phone registration binds the account to its own number.
		assertEquals(phone, HostTestSupport.server().boundPhone(phone));
		assertEquals(phone, savedUser(game).getAccount());
	}

	@Test
	public void registerByPhoneFreesTheCodeButtonAndKeepsTheDialogsOnFailures() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String phone = newPhone();
		PhoneCodeRegisterDialog codeDialog = openPhoneRegisterDialog(game);
		type(codeDialog, "lanteza_id_et_label_phone", phone);
		String sendUrl = AppConstants.SEND_SMS_URL;
		// With the SMS URL unreachable the code button must still be enabled again once the send
		// fails; the finally restores the URL.
		AppConstants.SEND_SMS_URL = UNREACHABLE;
		try {
			View codeButton = view(codeDialog, "lanteza_id_getPhoneCode");
			codeButton.performClick();
			assertFalse(codeButton.isEnabled());
			waitUntil(() -> codeButton.isEnabled());
		} finally {
			AppConstants.SEND_SMS_URL = sendUrl;
		}
		// A real code is sent so the server has one to compare against.
		sendCode(codeDialog, "lanteza_id_getPhoneCode", phone);
		type(codeDialog, "lanteza_id_et_phone_code", wrongCode(phone));
		// The code dialog moves on to the password step without checking the code; the wrong code
		// is only refused when registering.
		click(codeDialog, "lanteza_id_sendPhoneCode");
		RegisterPwdDialog pwdDialog = shown(game, RegisterPwdDialog.class);

		type(pwdDialog, "lanteza_id_loginpassword2", "secret1");
		click(pwdDialog, "lanteza_id_login2");
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertNotNull(shown(game, RegisterPwdDialog.class));
		// No account exists for the phone after the refused code.
		assertNull(HostTestSupport.server().password(phone));
	}

	@Test
	public void realNameIsKeptForRegisteringOrSubmittedForTheUser() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		RegisterDialog register = openRegisterDialog(game);
		String account = text(register, "lanteza_id_loginaccount2");
		// Before the account exists, the real-name dialog keeps what is typed and it is sent along
		// with the registration.
		click(register, "lanteza_id_tv_tiptoIdcard");
		RealNameDialog local = shown(game, RealNameDialog.class);
		type(local, "lanteza_id_et_name", "张三");
		type(local, "lanteza_id_et_idcard", "11010519491231002X");
		click(local, "lanteza_id_bnt_submit");
		// Closes right after submit, without waiting for any server answer.
		assertNull(shown(game, RealNameDialog.class));
		type(register, "lanteza_id_loginpassword2", "secret1");
		click(register, "lanteza_id_login2");
		waitForLogin(game);
		assertEquals("11010519491231002X", profile(account, "secret1").getUser_idcard());

		// Opened directly for the account that is now logged in, the dialog submits the ID to the
		// server itself.
		ActionRouter.getInstance().showIdCardDialog(game, null, 1, false, null, null, account);
		idle();
		RealNameDialog submit = shown(game, RealNameDialog.class);
		type(submit, "lanteza_id_et_name", "李四");
		type(submit, "lanteza_id_et_idcard", "110105194912310021");
		click(submit, "lanteza_id_bnt_submit");
		// The first number is refused with the dialog's error line before anything is saved.
		assertEquals("！请输入真实身份证号码", text(submit, "lanteza_id_tv_errmsg"));
		type(submit, "lanteza_id_et_idcard", "110105198001010016");
		click(submit, "lanteza_id_bnt_submit");
		// The success icon shows once the server has taken the new number, which the profile check
		// then confirms.
		waitUntil(() -> view(submit, "lanteza_id_imageView_check_success").getVisibility() == View.VISIBLE);
		assertEquals("110105198001010016", profile(account, "secret1").getUser_idcard());
	}

	@Test
	public void findPasswordForOneBoundAccountResetsIt() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String phone = newPhone();
		registerByPhone(game, phone, "secret1");

		FindPwdByPhoneDialog find = openFindPwdDialog(game, phone);
		// The code is read back from the server, which records each one it sends.
		type(find, "lanteza_id_et_veri_code", HostTestSupport.server().lastSmsCode(phone));
		click(find, "lanteza_id_findpwd_verify_btn_submit");
		waitUntil(() -> shown(game, ResetPwdDialog.class) != null);
		resetPassword(game, phone, "newpass1");

		// Resetting also updates the saved local copy of the password.
		assertEquals("newpass1", savedUser(game).getPassword());
	}

	@Test
	public void findPasswordForSeveralBoundAccountsLetsThePlayerPick() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String phone = newPhone();
		registerByPhone(game, phone, "secret1");
		String second = "bound" + RANDOM.nextInt(100000);
		HostTestSupport.registerAccount(second, "secret1");
		// A second account bound to the same phone makes the recovery list two names.
		bindPhone(game, second, phone);

		FindPwdByPhoneDialog find = openFindPwdDialog(game, phone);
		type(find, "lanteza_id_et_veri_code", HostTestSupport.server().lastSmsCode(phone));
		click(find, "lanteza_id_findpwd_verify_btn_submit");
		waitUntil(() -> shown(game, SelectUserNameDialog.class) != null);
		SelectUserNameDialog select = shown(game, SelectUserNameDialog.class);
		ListView list = view(select, "lanteza_id_username_chit_list");
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is second's, as the login form shows after the reset.
		list.performItemClick(list.getChildAt(1), 1, 1);
		click(select, "lanteza_id_select_name_bt");
		resetPassword(game, second, "newpass2");

		// Only the picked account's password changed; the phone account keeps its own.
		assertEquals("secret1", HostTestSupport.server().password(phone));
	}

	@Test
	public void findPasswordWithAWrongCodeOrNoServerKeepsTheDialog() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		String phone = newPhone();
		registerByPhone(game, phone, "secret1");
		FindPwdByPhoneDialog find = openFindPwdDialog(game, phone);

		type(find, "lanteza_id_et_veri_code", wrongCode(phone));
		click(find, "lanteza_id_findpwd_verify_btn_submit");
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(shown(game, FindPwdByPhoneDialog.class));

		String namesUrl = AppConstants.NAMES_BY_PHONE_URL;
		// The code is right this time but the account lookup cannot reach the server, which gives
		// a different toast and leaves the dialog open.
		AppConstants.NAMES_BY_PHONE_URL = UNREACHABLE;
		try {
			type(find, "lanteza_id_et_veri_code", HostTestSupport.server().lastSmsCode(phone));
			click(find, "lanteza_id_findpwd_verify_btn_submit");
			waitUntil(() -> "获取账号信息失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppConstants.NAMES_BY_PHONE_URL = namesUrl;
		}
		assertNotNull(shown(game, FindPwdByPhoneDialog.class));
		assertNull(shown(game, ResetPwdDialog.class));
	}

	@Test
	public void backAndCancelReturnToTheScreensTheDialogsName() throws Exception {
		GameActivity game = HostTestSupport.launchGame();
		RegisterDialog register = openRegisterDialog(game);
		click(register, "lanteza_id_iv_back");
		assertBackAtLogin(game, RegisterDialog.class);

		PhoneCodeRegisterDialog codeDialog = openPhoneRegisterDialog(game);
		codeDialog.getDialog().cancel();
		assertBackAtLogin(game, PhoneCodeRegisterDialog.class);

		String phone = newPhone();
		codeDialog = openPhoneRegisterDialog(game);
		type(codeDialog, "lanteza_id_et_label_phone", phone);
		// Any code moves the dialog on, since it is only checked when registering.
		type(codeDialog, "lanteza_id_et_phone_code", "123456");
		click(codeDialog, "lanteza_id_sendPhoneCode");
		click(shown(game, RegisterPwdDialog.class), "lanteza_id_regist_back");
		LoginDialog login = assertBackAtLogin(game, RegisterPwdDialog.class);
		// Backing out of the password step carries the phone to the login form with an empty
		// password.
		assertEquals(phone, text(login, "lanteza_id_loginaccount"));
		assertEquals("", text(login, "lanteza_id_loginpassword"));

		click(login, "lanteza_id_tv_find_pwd");
		click(shown(game, FindPwdByPhoneDialog.class), "lanteza_id_iv_back");
		assertBackAtLogin(game, FindPwdByPhoneDialog.class);

		// The login form is dismissed first, so the assertion after the cancel proves the cancel
		// reopened it.
		ActionRouter.getInstance().dismissLoginDialog();
		ActionRouter.getInstance().showResetPwdDialog(game, phone);
		idle();
		shown(game, ResetPwdDialog.class).getDialog().cancel();
		assertBackAtLogin(game, ResetPwdDialog.class);

		ActionRouter.getInstance().dismissLoginDialog();
		// An empty name list is enough to open the dialog and test its back icon.
		ActionRouter.getInstance().showUserNameList(game, new ArrayList<UserName>());
		idle();
		click(shown(game, SelectUserNameDialog.class), "lanteza_id_iv_back");
		assertBackAtLogin(game, SelectUserNameDialog.class);

		register = openRegisterDialog(game);
		click(register, "lanteza_id_tv_tiptoIdcard");
		// Backing out of real-name entry returns to the registration dialog, not the login form.
		click(shown(game, RealNameDialog.class), "lanteza_id_win_back");
		assertNull(shown(game, RealNameDialog.class));
		assertNotNull(shown(game, RegisterDialog.class));
	}

	// ---- steps ----

	private static RegisterDialog openRegisterDialog(GameActivity game) {
		// The plain registration dialog is reached through the phone one's link.
		click(openPhoneRegisterDialog(game), "lanteza_id_tv_regist_normal");
		return shown(game, RegisterDialog.class);
	}

	private static PhoneCodeRegisterDialog openPhoneRegisterDialog(GameActivity game) {
		click(shown(game, LoginDialog.class), "lanteza_id_register");
		return shown(game, PhoneCodeRegisterDialog.class);
	}

	private static FindPwdByPhoneDialog openFindPwdDialog(GameActivity game, String phone) throws Exception {
		// A registration leaves the player logged in with no form, so a logout and login() bring
		// the form back.
		WLGame.logoutAccount();
		game.login();
		idle();
		click(shown(game, LoginDialog.class), "lanteza_id_tv_find_pwd");
		FindPwdByPhoneDialog find = shown(game, FindPwdByPhoneDialog.class);
		type(find, "lanteza_id_findpwd_index_et_phone", phone);
		sendCode(find, "lanteza_id_btn_resend_veri_code", phone);
		return find;
	}

	private static void registerByPhone(GameActivity game, String phone, String password) throws Exception {
		// Runs the full phone registration, ending logged in with the password dialog gone.
		PhoneCodeRegisterDialog codeDialog = openPhoneRegisterDialog(game);
		type(codeDialog, "lanteza_id_et_label_phone", phone);
		sendCode(codeDialog, "lanteza_id_getPhoneCode", phone);
		type(codeDialog, "lanteza_id_et_phone_code", HostTestSupport.server().lastSmsCode(phone));
		click(codeDialog, "lanteza_id_sendPhoneCode");
		RegisterPwdDialog pwdDialog = shown(game, RegisterPwdDialog.class);
		type(pwdDialog, "lanteza_id_loginpassword2", password);
		click(pwdDialog, "lanteza_id_login2");
		waitForLogin(game);
		assertEquals(phone, UserSession.getUserInfo().getUserName());
		assertNull(shown(game, RegisterPwdDialog.class));
	}

	/** Taps the code button: it counts down while the server makes the code. */
	private static void sendCode(Object dialog, String timerId, String phone) throws Exception {
		PlatformServer server = HostTestSupport.server();
		// Remembering the previous code means a resend for the same phone still waits for a new
		// one.
		String before = server.lastSmsCode(phone);
		view(dialog, timerId).performClick();
		// The button is disabled right after the tap, before the send finishes.
		assertFalse(view(dialog, timerId).isEnabled());
		waitUntil(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before));
	}

	private static void resetPassword(GameActivity game, String userName, String password) throws Exception {
		ResetPwdDialog reset = shown(game, ResetPwdDialog.class);
		type(reset, "lanteza_id_update_pwd_et_pwd", password);
		click(reset, "lanteza_id_update_btn_pwd");
		waitUntil(() -> shown(game, LoginDialog.class) != null);
		LoginDialog login = shown(game, LoginDialog.class);
		// After a reset the login form comes back filled with the account and its new password.
		assertEquals(userName, text(login, "lanteza_id_loginaccount"));
		assertEquals(password, text(login, "lanteza_id_loginpassword"));
		assertEquals(password, HostTestSupport.server().password(userName));
	}

	private static void bindPhone(GameActivity game, String userName, String phone) throws Exception {
		PlatformServer server = HostTestSupport.server();
		// The code is requested through the API directly, then used to bind the phone without any
		// dialog.
		GameApi.sendSmsCode(ResultWrapper.class, phone);
		// A lambda can only capture effectively final locals, so a one-element array holds the
		// callback's result.
		final Object[] result = new Object[1];
		new PhoneBindTask(game).bindPhone(userName, phone, server.lastSmsCode(phone), (code, data) -> result[0] = code);
		waitUntil(() -> result[0] != null);
		assertEquals(phone, server.boundPhone(userName));
	}

	private static void waitForLogin(GameActivity game) throws Exception {
		// True as soon as any recorded event contains onLoginSuccess, not only the newest.
		waitUntil(() -> game.events.toString().contains("onLoginSuccess"));
	}

	private static LoginDialog assertBackAtLogin(GameActivity game, Class<?> left) {
		// Runs the pending close so the left dialog is gone and the form is back when checked.
		idle();
		assertNull(shown(game, left));
		LoginDialog login = shown(game, LoginDialog.class);
		assertNotNull(login);
		return login;
	}

	private static UserInfo savedUser(GameActivity game) {
		UserInfoDao dao = new UserInfoDao(game);
		// getFirstUser gives the account the checks expect, the one from the latest registration
		// or reset.
		UserInfo user = dao.getFirstUser();
		dao.closeDatabase();
		return user;
	}

	private static UserInfoResult profile(String userName, String password) throws Exception {
		return (UserInfoResult) GameApi.queryUserInfo(UserInfoResult.class, userName, password);
	}

	private static String newPhone() {
		// "139" plus eight digits padded with zeros makes eleven digits; 42 gives 13900000042.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	private static String wrongCode(String phone) {
		String code = HostTestSupport.server().lastSmsCode(phone);
		// Picks a six-digit code that differs from the last one sent; a phone with no code sent
		// fails here.
		return code.equals("000000") ? "111111" : "000000";
	}

	private static void click(Object dialog, String id) {
		// idle runs what the click posted, so the next dialog is up when it returns.
		view(dialog, id).performClick();
		idle();
	}

	private static void type(Object dialog, String id, String text) {
		((EditText) view(dialog, id)).setText(text);
	}

	private static String text(Object dialog, String id) {
		return ((TextView) view(dialog, id)).getText().toString();
	}
}
