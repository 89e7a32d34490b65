/*
 * Runs the account centre's safety flows end to end against the stub PlatformServer. Each test
 * first calls openCentre, which launches the demo game, registers a uniquely named account, can
 * bind a phone through GameApi, logs in through the LoginDialog and opens the
 * PersonalCenterDialog. Tests then drive dialogs by view id: type sets an EditText, and click
 * performs a click and idles the main looper. They poll with waitUntil until the LoadingDialog
 * closes or a dialog appears, then check the toast, the server's stored password or phone, and
 * UserSession together. AppConstants.reloginOnLogout is static, so the @After hook puts it back
 * after one test clears it.
 */
package com.lanteza.example;

import static com.lanteza.example.HostTestSupport.shown;
import static com.lanteza.example.HostTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lanteza.game.account2.AccountSafetyDialog;
import com.lanteza.game.account2.BindSafetyDialog;
import com.lanteza.game.account2.DeleteAccountDialog;
import com.lanteza.game.account2.PersonalCenterDialog;
import com.lanteza.game.account2.SwitchAccountDialog;
import com.lanteza.game.account2.UpdatePwdDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.ui.LoadingDialog;
import com.lanteza.stub.PlatformServer;
import com.seltemex.layout.manager.FragmentJumper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password, phone binding, account deletion and account switching, all from the account centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {
	/**
	 * Appended to the time-based suffix so that two accounts made in the same time window still
	 * get different names; it is static because JUnit builds a new test instance for each test.
	 */
	private static int serial;
	/**
	 * Shared stub server; tests read stored passwords, bound phones and the last SMS code sent to
	 * a phone from it.
	 */
	private final PlatformServer server = HostTestSupport.server();
	/**
	 * Set by openCentre, which every test calls before touching game or user.
	 */
	private GameActivity game;
	private String user;

	@After
	public void restoreSwitch() {
		// The flag is static and deleteAccountBySmsCodeEndsTheGameWhenNoReloginIsSet sets it to
		// false; without this reset, later tests in the same run would start with relogin switched
		// off.
		AppConstants.reloginOnLogout = true;
	}

	@Test
	public void changePasswordChecksTheOriginalOneAndALaterLoginUsesTheNew() throws Exception {
		PersonalCenterDialog centre = openCentre(null);
		click(centre, "lanteza_id_layout_update_pwd");
		UpdatePwdDialog dialog = waitShown(UpdatePwdDialog.class);
		// openCentre(null) leaves the account without a phone, so this waits for the
		// original-password row rather than the SMS-code row that the bound-phone test waits for.
		waitUntil(() -> view(dialog, "lanteza_id_ll_original_pwd").isShown());

		submitNewPassword(dialog, "lanteza_id_et_update_pwd_original_pwd", "wrong99", "newpass2");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A rejected proof must leave the server's password unchanged.
		assertEquals("pass1234", server.password(user));
		// The wrong guess stays out of the session: the centre still loads afterwards.
		click(dialog, "lanteza_id_win_back");
		// Closing and reopening the centre shows that the session still works after the rejected
		// attempt, because loaded checks the user name again.
		centre = reopenCentre(centre);

		click(centre, "lanteza_id_layout_update_pwd");
		UpdatePwdDialog again = waitShown(UpdatePwdDialog.class);
		waitUntil(() -> view(again, "lanteza_id_ll_original_pwd").isShown());
		submitNewPassword(again, "lanteza_id_et_update_pwd_original_pwd", "pass1234", "newpass2");
		// The dialog closing is the sign that the change went through; the toast, the server and
		// the session are checked only after that.
		waitUntil(() -> shown(game, UpdatePwdDialog.class) == null);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass2", server.password(user));
		assertEquals("newpass2", UserSession.getUserInfo().getPassword());

		// The saved account carries the new password into the next login.
		click(reopenCentre(shown(game, PersonalCenterDialog.class)), "lanteza_id_bnt_switch_account");
		// The positive button confirms the switch and logs out; game.login then opens a fresh
		// LoginDialog.
		click(waitShown(SwitchAccountDialog.class), "lanteza_id_positiveButton");
		game.login();
		LoginDialog login = waitShown(LoginDialog.class);
		// The login form is prefilled from the saved account, so it must already hold the new
		// password.
		assertEquals("newpass2", this.<EditText>view(login, "lanteza_id_loginpassword").getText().toString());
		click(login, "lanteza_id_login");
		waitUntil(() -> UserSession.getUserInfo() != null);
		assertEquals("newpass2", UserSession.getUserInfo().getPassword());
	}

	@Test
	public void changePasswordWithABoundPhoneChecksTheSmsCode() throws Exception {
		// Binds the phone before login, so the password dialog offers the SMS-code row.
		PersonalCenterDialog centre = openCentre("13900000001");
		click(centre, "lanteza_id_layout_update_pwd");
		UpdatePwdDialog dialog = waitShown(UpdatePwdDialog.class);
		waitUntil(() -> view(dialog, "lanteza_id_ll_phone_code").isShown());
		click(dialog, "lanteza_id_tv_getCode");
		// Sending is asynchronous, so the test polls until the stub has recorded a code for the
		// phone.
		waitUntil(() -> server.lastSmsCode("13900000001") != null);

		submitNewPassword(dialog, "lanteza_id_et_update_pwd_code", wrongCode("13900000001"), "newpass3");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("pass1234", server.password(user));

		// The same dialog is reused; after one wrong attempt, the server still accepts the code it
		// sent.
		submitNewPassword(dialog, "lanteza_id_et_update_pwd_code", server.lastSmsCode("13900000001"), "newpass3");
		waitUntil(() -> shown(game, UpdatePwdDialog.class) == null);
		assertEquals("newpass3", server.password(user));
	}

	@Test
	public void bindPhoneChecksThePasswordSendsACodeAndTheCentreShowsItBound() throws Exception {
		PersonalCenterDialog centre = openCentre(null);
		// Expected text for an account with no bound phone, compared again with the bound text at
		// the end of this test.
		assertEquals("未设置", this.<TextView>view(centre, "lanteza_id_tv_safety_state").getText().toString());
		click(centre, "lanteza_id_layout_user_safety");
		// BindSafetyDialog reuses one field, et_security, for each step in turn: password, then
		// phone number, then SMS code.
		type(waitShown(BindSafetyDialog.class), "lanteza_id_et_security", "wrong99");
		click(shown(game, BindSafetyDialog.class), "lanteza_id_btn_security_confirm");
		// The LoadingDialog closing means the server has answered, so the toast can be read.
		waitUntil(() -> shown(game, LoadingDialog.class) == null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// The wrong guess stays out of the session: the centre still loads afterwards.
		click(shown(game, BindSafetyDialog.class), "lanteza_id_win_back");
		centre = reopenCentre(centre);
		click(centre, "lanteza_id_layout_user_safety");
		BindSafetyDialog bind = waitShown(BindSafetyDialog.class);
		type(bind, "lanteza_id_et_security", "pass1234");
		click(bind, "lanteza_id_btn_security_confirm");
		// The tips text changes once the password is accepted, and the next step takes the phone
		// number.
		waitUntil(() -> this.<TextView>view(bind, "lanteza_id_tv_tips").getText().toString().contains("手机号码"));

		type(bind, "lanteza_id_et_security", "13812345678");
		click(bind, "lanteza_id_btn_security_confirm");
		// The countdown starts once the code is sent.
		waitUntil(() -> !view(bind, "lanteza_id_btn_get_code_again").isEnabled());
		type(bind, "lanteza_id_et_security", wrongCode("13812345678"));
		click(bind, "lanteza_id_btn_security_confirm");
		waitUntil(() -> shown(game, LoadingDialog.class) == null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(bind, "lanteza_id_et_security", server.lastSmsCode("13812345678"));
		click(bind, "lanteza_id_btn_security_confirm");
		// The ll_new_main view appears only after the correct code is accepted.
		waitUntil(() -> view(bind, "lanteza_id_ll_new_main").isShown());
		click(bind, "lanteza_id_win_back");
		// Idles so the centre can refresh its safety state after the bind dialog closes.
		HostTestSupport.idle();

		assertEquals("13812345678", server.boundPhone(user));
		assertEquals("已绑定", this.<TextView>view(centre, "lanteza_id_tv_safety_state").getText().toString());
		click(centre, "lanteza_id_layout_user_safety");
		AccountSafetyDialog safety = waitShown(AccountSafetyDialog.class);
		// The phone is shown masked: 13812345678 keeps its first four digits and its last three,
		// giving 1381****678.
		assertEquals("1381****678", this.<TextView>view(safety, "lanteza_id_tv_phone").getText().toString());
		click(safety, "lanteza_id_btn_continue");
		// Continue from the safety summary leads back into BindSafetyDialog to bind again.
		assertNotNull(waitShown(BindSafetyDialog.class));
	}

	@Test
	public void deleteAccountByPasswordLogsOutAndOpensTheLoginAgain() throws Exception {
		PersonalCenterDialog centre = openCentre(null);
		click(centre, "lanteza_id_layout_delete_accout");
		DeleteAccountDialog dialog = waitShown(DeleteAccountDialog.class);
		type(dialog, "lanteza_id_et_passwd", "wrong99");
		click(dialog, "lanteza_id_btn_continue");
		waitUntil(() -> shown(game, LoadingDialog.class) == null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		type(dialog, "lanteza_id_et_passwd", "pass1234");
		click(dialog, "lanteza_id_btn_continue");
		// Waits for the game's onLogout event, which fires only once the deletion has succeeded.
		waitUntil(() -> game.events.contains("onLogout"));
		assertEquals("账号注销成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(UserSession.getUserInfo());
		// A null password means the server no longer has the account.
		assertNull(server.password(user));
		assertNull(shown(game, PersonalCenterDialog.class));
		assertNull(shown(game, DeleteAccountDialog.class));

		// The next player who logs in gets the float icon.
		String next = user + "n";
		HostTestSupport.registerAccount(next, "pass1234");
		// reloginOnLogout is still true here, so the login form opens again after the logout.
		LoginDialog login = waitShown(LoginDialog.class);
		type(login, "lanteza_id_loginaccount", next);
		type(login, "lanteza_id_loginpassword", "pass1234");
		click(login, "lanteza_id_login");
		// The latest event must be the login of the new account; the event string holds the name
		// followed by a space.
		waitUntil(() -> game.events.get(game.events.size() - 1).startsWith("onLoginSuccess " + next + " "));
		waitUntil(() -> ActionRouter.getInstance().isFloatShowing());
	}

	@Test
	public void deleteAccountBySmsCodeEndsTheGameWhenNoReloginIsSet() throws Exception {
		// With relogin off, deletion ends the game instead of logging out and reopening the login.
		AppConstants.reloginOnLogout = false;
		PersonalCenterDialog centre = openCentre("13900000003");
		click(centre, "lanteza_id_layout_delete_accout");
		DeleteAccountDialog dialog = waitShown(DeleteAccountDialog.class);
		click(dialog, "lanteza_id_btn_get_code");
		waitUntil(() -> server.lastSmsCode("13900000003") != null);
		type(dialog, "lanteza_id_et_check_code", wrongCode("13900000003"));
		click(dialog, "lanteza_id_btn_continue");
		waitUntil(() -> shown(game, LoadingDialog.class) == null);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(dialog, "lanteza_id_et_check_code", server.lastSmsCode("13900000003"));
		click(dialog, "lanteza_id_btn_continue");
		// No onLogout event is raised in this mode, so the test polls the server and the session
		// instead.
		waitUntil(() -> server.password(user) == null && UserSession.getUserInfo() == null);
		assertEquals("账号注销成功，三秒后即将退出游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(game.events.contains("onLogout"));
	}

	@Test
	public void switchAccountCancelOnlyClosesAndConfirmLogsOut() throws Exception {
		PersonalCenterDialog centre = openCentre(null);
		click(centre, "lanteza_id_bnt_switch_account");
		// The negative button must only close the switch dialog; the centre and the session stay
		// as they were.
		click(waitShown(SwitchAccountDialog.class), "lanteza_id_negativeButton");
		HostTestSupport.idle();
		assertNull(shown(game, SwitchAccountDialog.class));
		assertTrue(centre.isShowing());
		assertNotNull(UserSession.getUserInfo());

		click(centre, "lanteza_id_bnt_switch_account");
		click(waitShown(SwitchAccountDialog.class), "lanteza_id_positiveButton");
		HostTestSupport.idle();
		assertTrue(game.events.contains("onLogout"));
		assertNull(UserSession.getUserInfo());
		assertFalse(centre.isShowing());
	}

	/** A new account (with that phone bound, unless null) logged in from the demo game, its centre open. */
	private PersonalCenterDialog openCentre(String phone) throws Exception {
		game = HostTestSupport.launchGame();
		// Name is "safety", then nanoTime mod 10^8, then serial; for example, nanoTime
		// 123456789012 and serial 0 give "safety567890120".
		user = "safety" + System.nanoTime() % 100000000 + serial++;
		HostTestSupport.registerAccount(user, "pass1234");
		if (phone != null) {
			GameApi.sendSmsCode(ResultWrapper.class, phone);
			// Binds through the API with the code the stub just recorded; state "1" is the success
			// answer this test expects.
			ResultWrapper bound = GameApi.bindPhone(ResultWrapper.class, user, phone, server.lastSmsCode(phone));
			assertEquals("1", bound.getState());
		}
		LoginDialog login = waitShown(LoginDialog.class);
		type(login, "lanteza_id_loginaccount", user);
		type(login, "lanteza_id_loginpassword", "pass1234");
		click(login, "lanteza_id_login");
		waitUntil(() -> UserSession.getUserInfo() != null);
		// FragmentJumper.jump with a null target is expected to open the PersonalCenterDialog,
		// which the next line waits for.
		FragmentJumper.jump(game, null);
		return loaded(waitShown(PersonalCenterDialog.class));
	}

	private PersonalCenterDialog reopenCentre(PersonalCenterDialog centre) throws Exception {
		click(centre, "lanteza_id_win_close");
		FragmentJumper.jump(game, null);
		// Waits for an instance other than the closed one, so the old dialog is never returned by
		// mistake.
		waitUntil(() -> shown(game, PersonalCenterDialog.class) != centre && shown(game, PersonalCenterDialog.class) != null);
		return loaded(shown(game, PersonalCenterDialog.class));
	}

	private PersonalCenterDialog loaded(PersonalCenterDialog centre) throws Exception {
		waitUntil(() -> shown(game, LoadingDialog.class) == null);
		// Checking the shown user name proves the centre loaded with a valid session.
		assertEquals(user, this.<TextView>view(centre, "lanteza_id_tv_float_username").getText().toString());
		return centre;
	}

	/** A six-digit code other than the one the server sent to the phone. */
	private String wrongCode(String phone) {
		// Picks whichever of two fixed codes differs from the one sent: if the server sent 000000,
		// the wrong code is 111111; otherwise it is 000000.
		return "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";
	}

	private void submitNewPassword(UpdatePwdDialog dialog, String proofField, String proof, String newPassword) throws Exception {
		type(dialog, proofField, proof);
		type(dialog, "lanteza_id_et_update_pwd_new_pwd", newPassword);
		// The new password and its confirmation always match here, so only the proof field can
		// cause a rejection.
		type(dialog, "lanteza_id_et_update_pwd_confirm_pwd", newPassword);
		click(dialog, "lanteza_id_btn_update_pwd_confirm");
		waitUntil(() -> shown(game, LoadingDialog.class) == null);
	}

	private <T> T waitShown(Class<T> type) throws Exception {
		waitUntil(() -> shown(game, type) != null);
		// Looks the dialog up again after the wait, because the lambda cannot return it.
		return shown(game, type);
	}

	/**
	 * The caller picks the view type; a wrong type shows up as a ClassCastException where the
	 * value is used.
	 */
	private <T extends android.view.View> T view(Object dialog, String id) {
		return HostTestSupport.view(dialog, id);
	}

	private void type(Object dialog, String id, String text) {
		this.<EditText>view(dialog, id).setText(text);
	}

	private void click(Object dialog, String id) {
		view(dialog, id).performClick();
		// Idles after the click so work the click posted to the main looper has run before the
		// next check.
		HostTestSupport.idle();
	}
}
