/*
 * Exercises the SDK's pay flow from the demo game's pay button through the pay centre activity to
 * the web pay page, against the test server from HostTestSupport. Each test first calls logIn,
 * which launches the game and logs in a new account, verified or not and optionally in channel
 * mode. Robolectric records started activities instead of running them, so the helpers take each
 * recorded intent and build the next activity from it by hand. Results are read from the newest
 * game event and the latest toast, while the test steers the server through its voucher and paid
 * flags, its lock and a system property pointing the SDK elsewhere.
 */
package com.lanteza.example;

import static com.lanteza.example.HostTestSupport.idle;
import static com.lanteza.example.HostTestSupport.launchGame;
import static com.lanteza.example.HostTestSupport.registerAccount;
import static com.lanteza.example.HostTestSupport.server;
import static com.lanteza.example.HostTestSupport.shown;
import static com.lanteza.example.HostTestSupport.verifyIdentity;
import static com.lanteza.example.HostTestSupport.view;
import static com.lanteza.example.HostTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.account2.CancelPayDialog;
import com.lanteza.game.account2.RealNameDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.activity.AlipayWebActivity;
import com.lanteza.game.activity.PayCenterActivity;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.PayOrderInfo;
import com.lanteza.game.bean.response.UserInfoResult;
import com.lanteza.game.callback.AuthCallBack;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.ui.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Numbers the accounts logIn registers: payer1, payer2 and so on.
	 */
	private static int accounts;
	/**
	 * Set by logIn; last(), find() and the pay helpers all use it, so logIn must run first.
	 */
	private GameActivity game;
	private String user;

	@Test
	public void paidOrderWithVoucherReportsSuccess() throws Exception {
		logIn(null, true);
		// A voucher for this user labelled 满5减1, expiring 86400 s (one day) from now; the check
		// below expects 6 元 minus 1 to give 5 元.
		server().addVoucher(user, "满5减1", "1", "5", System.currentTimeMillis() / 1000 + 86400);
		PayCenterActivity center = openPayCentre();
		assertEquals("60 钻石", this.<TextView>find(center, "lanteza_id_tv_product_name").getText().toString());
		// The pay centre offers two pay channels.
		assertEquals(2, this.<GridView>find(center, "lanteza_id_gv_pay_channel").getAdapter().getCount());
		ListView vouchers = find(center, "lanteza_id_lv_voucher");
		// Vouchers load from the server after the activity opens, so the list is polled until it
		// has the one row.
		waitUntil(() -> vouchers.getAdapter().getCount() == 1);
		shadowOf(vouchers).performItemClick(0);
		AlipayWebActivity page = submit(center);
		assertTrue(fetch(page).contains("应付金额：5元"));

		// Once the order is marked paid, the page fetched again carries a meta refresh; the regex,
		// with (?s) so . spans lines, keeps only its url, turning content="0;url=X" into X.
		server().markPaid(server().lastOrderId());
		String redirect = fetch(page).replaceAll("(?s).*content=\"0;url=([^\"]+)\".*", "$1");
		WebView web = find(page, "lanteza_id_mywebView");
		// Robolectric loads no pages, so the redirect is handed to the page's WebViewClient as the
		// WebView would on navigation.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		idle();

		assertEquals("onPaySuccess", last());
		// A successful pay closes both the pay page and the pay centre.
		assertTrue(page.isFinishing() && center.isFinishing());
	}

	@Test
	public void leavingThePayPageReportsCancelOrChecking() throws Exception {
		logIn(null, true);
		AlipayWebActivity page = submit(openPayCentre());
		assertTrue(fetch(page).contains("应付金额：6元"));
		leave(page);
		assertEquals("onPayCancel", last());

		page = submit(openPayCentre());
		WebView web = find(page, "lanteza_id_mywebView");
		// The page's JavaScript interface is registered as "obj"; it comes back as Object, so its
		// method is called by reflection.
		Object js = shadowOf(web).getJavascriptInterface("obj");
		// A page without an Alipay link opens nothing.
		js.getClass().getMethod("showSource", String.class).invoke(js, "<p>应付金额：6元</p>");
		idle();
		assertNull(shadowOf(page).peekNextStartedActivity());
		// A link with the alipays scheme makes the page start an activity for that link.
		js.getClass().getMethod("showSource", String.class).invoke(js,
				"<a href=\"alipays://platformapi/startApp?appId=20000067&url=x\">打开支付宝</a>");
		idle();
		assertEquals("alipays", shadowOf(page).getNextStartedActivity().getScheme());
		leave(page);
		// Leaving after the external app was opened reports checking rather than a cancel.
		assertEquals("onPayChecking", last());
	}

	@Test
	public void unverifiedPlayerPassesTheRealNameCheckThenPays() throws Exception {
		// An unverified player gets the real-name check before any pay centre is started.
		logIn(null, false);
		game.pay("6");
		waitUntil(() -> shown(game, RealNameDialog.class) != null);
		RealNameDialog check = shown(game, RealNameDialog.class);
		// No loading screen is left under the check.
		assertNull(shown(game, LoadingDialog.class));
		((EditText) view(check, "lanteza_id_et_name")).setText("张三");
		((EditText) view(check, "lanteza_id_et_idcard")).setText("110105194912310021");
		view(check, "lanteza_id_bnt_submit").performClick();
		// The first ID number is refused with the dialog's error line.
		assertEquals("！请输入真实身份证号码", ((TextView) view(check, "lanteza_id_tv_errmsg")).getText().toString());
		((EditText) view(check, "lanteza_id_et_idcard")).setText("11010519491231002X");
		view(check, "lanteza_id_bnt_submit").performClick();
		waitUntil(() -> "实名认证成功，退出此页面后继续支付".equals(ShadowToast.getTextOfLatestToast()));
		// The server confirms the verification through the same API the SDK uses.
		assertTrue(((UserInfoResult) GameApi.queryUserInfo(UserInfoResult.class, user, "secret12")).isIdVerified());
		// The pay centre is only started once the player leaves the check.
		assertNull(shadowOf(game).getNextStartedActivity());

		view(check, "lanteza_id_win_back").performClick();
		// Closing the check lets the pay go on; the pay centre's intent is awaited and opened.
		AlipayWebActivity page = submit(openPayCentre(payCentreIntent()));
		assertTrue(fetch(page).contains("应付金额：6元"));
	}

	@Test
	public void unverifiedPlayerBackingOutOfTheCheckCancelsThePay() throws Exception {
		logIn(null, false);
		game.pay("6");
		waitUntil(() -> shown(game, RealNameDialog.class) != null);
		view(shown(game, RealNameDialog.class), "lanteza_id_win_back").performClick();
		idle();
		assertEquals("取消支付（请先进行实名认证）", ShadowToast.getTextOfLatestToast());
		assertEquals("onPayCancel", last());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void payChecksRejectTheOrder() throws Exception {
		logIn(null, true);
		// An amount of 0 is refused at once with a toast and a cancel.
		game.pay("0");
		assertEquals("金额必须为大于0的数字", ShadowToast.getTextOfLatestToast());
		assertEquals("onPayCancel", last());

		PayOrderInfo order = new PayOrderInfo();
		order.setUserName("someone_else");
		order.setOrder("G1");
		order.setProductName("60 钻石");
		order.setAmount("6");
		// An order for another user name is stopped with a toast and starts no pay centre.
		WLGame.pay(game, order, null);
		assertEquals("用户名不匹配, 建议重新登录", ShadowToast.getTextOfLatestToast());
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void channelOrderReplacesTheGameOrder() throws Exception {
		// With a channel key the pay centre's order id comes from the channel and starts with
		// "CH", while the user name is still the platform one.
		logIn("channel-demo-key", true);
		Intent intent = payIntent();
		assertTrue(intent.getStringExtra("order").startsWith("CH"));
		assertEquals(user, intent.getStringExtra("userName"));
	}

	@Test
	public void channelOrderCancelledOrRefusedReportsCancelOrFailed() throws Exception {
		logIn("channel-demo-key", true);
		// The server answers nothing while the test holds it, so the cancel comes before the check.
		synchronized (server()) {
			game.pay("6");
			shown(game, LoadingDialog.class).onBackPressed();
		}
		waitUntil(() -> "onPayCancel".equals(last()));
		// The channel order goes to a server that takes it and never answers.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("lanteza.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			game.pay("6");
			LoadingDialog check = shown(game, LoadingDialog.class);
			// Waits for a new loading screen to replace the first one, the one shown while the
			// channel order hangs.
			waitUntil(() -> shown(game, LoadingDialog.class) != check);
			shown(game, LoadingDialog.class).onBackPressed();
			idle();
		} finally {
			server();
		}
		// Both ways of backing out report a cancel, so the last two events are both onPayCancel.
		assertEquals(Arrays.asList("onPayCancel", "onPayCancel"), game.events.subList(game.events.size() - 2, game.events.size()));

		// A wrong key makes the server refuse the order's signature, which ends in onPayFailed and
		// no pay centre.
		mergeInit("wrong-key");
		game.pay("6");
		waitUntil(() -> "onPayFailed".equals(last()));
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/** Starts the demo game and logs a new account in; a channel key first turns on channel mode. */
	private void logIn(String channelKey, boolean verified) throws Exception {
		game = launchGame();
		if (channelKey != null) {
			// Channel mode is set before the login, so the session is a channel one from the
			// start.
			mergeInit(channelKey);
		}
		user = "payer" + (++accounts);
		registerAccount(user, "secret12");
		if (verified) {
			// Marks the account as identity-verified on the server, which skips the real-name
			// check on pay.
			verifyIdentity(user);
		}
		LoginDialog login = shown(game, LoginDialog.class);
		((EditText) view(login, "lanteza_id_loginaccount")).setText(user);
		((EditText) view(login, "lanteza_id_loginpassword")).setText("secret12");
		((Button) view(login, "lanteza_id_login")).performClick();
		// Waits for onLoginSuccess to be the newest event.
		waitUntil(() -> last().startsWith("onLoginSuccess"));
	}

	private void mergeInit(String channelKey) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Screentype", "0");
		params.put("ChannelKey", "TMSDK");
		params.put("Pid", "20001");
		params.put("PKey", channelKey);
		// The callback does nothing; the test only needs the config merged.
		WLGame.mergeInit(game, params, new AuthCallBack() {
			@Override
			public void onAuthSuccess() {
			}

			@Override
			public void onAuthFailed() {
			}
		});
	}

	/** The demo game's pay button, up to the pay centre's intent. */
	private Intent payIntent() throws Exception {
		game.pay("6");
		return payCentreIntent();
	}

	private Intent payCentreIntent() throws Exception {
		// peek leaves the intent recorded and get then removes it, so a later call waits for the
		// next start.
		waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		return shadowOf(game).getNextStartedActivity();
	}

	private PayCenterActivity openPayCentre() throws Exception {
		return openPayCentre(payIntent());
	}

	private PayCenterActivity openPayCentre(Intent intent) throws Exception {
		// setup runs the activity through create, start and resume; the channels then load from
		// the server.
		PayCenterActivity center = Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
		GridView channels = find(center, "lanteza_id_gv_pay_channel");
		waitUntil(() -> channels.getAdapter().getCount() > 0);
		return center;
	}

	/** Pays with the channel picked (the first one) and opens the pay page the order gets. */
	private AlipayWebActivity submit(PayCenterActivity center) throws Exception {
		// The first channel is picked by default; the click starts the pay page, awaited as a
		// recorded intent.
		this.<Button>find(center, "lanteza_id_btn_pay").performClick();
		waitUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
		Intent intent = shadowOf(center).getNextStartedActivity();
		return Robolectric.buildActivity(AlipayWebActivity.class, intent).setup().get();
	}

	/** Back on the pay page, then the cancel dialog's close button. */
	private void leave(AlipayWebActivity page) {
		// Back on the pay page brings up the cancel dialog instead of closing at once.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		CancelPayDialog dialog = shown(page, CancelPayDialog.class);
		((Button) view(dialog, "lanteza_id_alert_dialog_btn_close")).performClick();
		idle();
		// Closing the dialog finishes the page, which the callers' event checks follow from.
		assertTrue(page.isFinishing());
	}

	/** The pay page as the stand-in serves it to the WebView. */
	private static String fetch(AlipayWebActivity page) throws Exception {
		// The page's intent carries the page address under "html"; it is read whole as UTF-8.
		try (InputStream in = new URL(page.getIntent().getStringExtra("html")).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * The cast is unchecked, so a wrong type only fails where the caller uses the result.
	 */
	private <T extends View> T find(Activity activity, String idName) {
		@SuppressWarnings("unchecked")
		T view = (T) ResourceHelper.getInstance(activity).findViewByName(activity.getWindow().getDecorView(), idName);
		return view;
	}


	private String last() {
		// Needs game set by logIn and at least one recorded event.
		return game.events.get(game.events.size() - 1);
	}
}
