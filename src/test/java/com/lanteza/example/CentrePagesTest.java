/*
 * Drives the account centre, gift centre, game centre, exit dialog and customer-service screens
 * end to end. Each test logs a fresh account in through loggedIn, opens a page through
 * openCentreRow or ActionRouter, and waits with waitUntil for background requests to reach the
 * main looper before it reads rows and views by resource name. Server data is seeded through
 * server() and GameApi calls, so the expected values are known in advance. Tests that make a
 * request fail point a static AppConstants URL at a missing server path and restore it in finally,
 * because those fields are shared by every later test in the same process.
 */
package com.lanteza.example;

import static com.lanteza.example.HostTestSupport.idle;
import static com.lanteza.example.HostTestSupport.server;
import static com.lanteza.example.HostTestSupport.shown;
import static com.lanteza.example.HostTestSupport.view;
import static com.lanteza.example.HostTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.account2.DepositBoxDialog;
import com.lanteza.game.account2.ExitDialog;
import com.lanteza.game.account2.GameCenterDialog;
import com.lanteza.game.account2.GiftKeyDialog;
import com.lanteza.game.account2.GiftListDialog;
import com.lanteza.game.account2.PayRecordDialog;
import com.lanteza.game.account2.PersonalCenterDialog;
import com.lanteza.game.account2.WebPageDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.activity.MyCustomerActivity;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.PayInfoWrapper;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.bean.response.GiftKeyResponse;
import com.lanteza.game.bean.response.OwnedGiftResponse;
import com.lanteza.game.bean.response.UrlResponse;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.widget.GiftPage;
import com.lanteza.game.widget.VoucherPage;
import com.lanteza.game.widget.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The account centre's pay records, deposit box and recharge page, the gift centre, the game
 * centre, the exit dialog and the customer-service page, run from the demo game against the
 * stand-in server. Under Robolectric a WebView loads nothing, so the tests fetch the addresses it
 * was given over HTTP and drive its clients as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class CentrePagesTest {
	/**
	 * Asset page the SDK's web clients load after onReceivedError; tests compare it with the
	 * shadow's last loaded URL.
	 */
	private static final String ERROR_PAGE = "file:///android_asset/weilongerror.html";

	@Test
	public void payRecordsListTheUsersPaidOrdersNewestFirst() throws Exception {
		// Orders are created in the order 6 then 30, so newest-first puts the 30 order, second, at
		// row 0.
		GameActivity game = loggedIn();
		String first = paidOrder(game, "6");
		String second = paidOrder(game, "30");

		openCentreRow(game, "lanteza_id_layout_pay_record");
		PayRecordDialog records = shown(game, PayRecordDialog.class);
		ListView list = view(records, "lanteza_id_lv_pay_record");
		// Records come from a request on another thread, so the rows only exist once both are
		// bound.
		waitUntil(() -> list.getChildCount() == 2);

		assertEquals(second, text(list.getChildAt(0), "lanteza_id_tv_orderid"));
		assertEquals("30", text(list.getChildAt(0), "lanteza_id_tv_order_amount"));
		// paidOrder always sets the bank to "alipay", and this column shows that method's label.
		assertEquals("支付宝", text(list.getChildAt(0), "lanteza_id_tv_order_type"));
		assertEquals(first, text(list.getChildAt(1), "lanteza_id_tv_orderid"));
		assertEquals("6", text(list.getChildAt(1), "lanteza_id_tv_order_amount"));
	}

	@Test
	public void emptyAndFailedPagesShowTheirMessages() throws Exception {
		GameActivity game = loggedIn();
		openCentreRow(game, "lanteza_id_layout_pay_record");
		TextView empty = view(shown(game, PayRecordDialog.class), "lanteza_id_tv_empty");
		// A fresh account has no orders, so the empty view is the expected result.
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无充值记录", empty.getText().toString());
		// Closing first means the failing open below is a new dialog and a new request, not the
		// one already shown.
		ActionRouter.getInstance().closePayRecordDialog();

		String recordsUrl = AppConstants.QUERY_RECORDS_URL;
		// The path does not exist on the server, so the records request fails and the SDK reports
		// it with a toast.
		AppConstants.QUERY_RECORDS_URL = server().baseUrl() + "api/pay/gone";
		try {
			ActionRouter.getInstance().openPayRecord(game);
			waitUntil(() -> "获取充值记录失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppConstants.QUERY_RECORDS_URL = recordsUrl;
		}

		GiftListDialog gifts = openGiftList(game);
		ListView list = view(gifts, "lanteza_id_yl_game_gift_data");
		String giftsUrl = AppConstants.QUERY_MESSAGES_URL;
		AppConstants.QUERY_MESSAGES_URL = server().baseUrl() + "api/gift/gone";
		try {
			// A downward drag from y 10 to 330 pulls the refresh header and starts a reload
			// against the failing URL.
			drag(view(gifts, "lanteza_id_yl_game_gift_refresh"), 10, 330);
			// Child 1 of the refresh layout is the header text where the refresh result is
			// written.
			TextView header = (TextView) ((PullToRefreshLayout) view(gifts, "lanteza_id_yl_game_gift_refresh")).getChildAt(1);
			waitUntil(() -> "网络异常，请检查网络后重试".equals(header.getText().toString()));
		} finally {
			AppConstants.QUERY_MESSAGES_URL = giftsUrl;
		}
		// openGiftList saw at least two rows, so an empty list shows that a failed refresh clears
		// the rows already loaded.
		assertEquals(0, list.getCount());
	}

	@Test
	public void depositBoxShowsVouchersAndOwnedGiftsWithCopyableKeys() throws Exception {
		GameActivity game = loggedIn();
		String user = WLGame.getUserInfo().getUserName();
		// Seconds since the epoch plus 30 hours (30 × 3600 = 108000 s); the hint line below
		// expects 30 hours left.
		long soon = System.currentTimeMillis() / 1000 + 30 * 3600;
		server().addVoucher(user, "五元券", "5", "0", soon);
		// This voucher needs a 50 minimum and expired an hour ago, so it must show as unusable
		// with no time-left hint.
		server().addVoucher(user, "十元券", "10", "50", System.currentTimeMillis() / 1000 - 3600);
		GameApi.sendGift(GiftKeyResponse.class, game, user, "1", null);
		// Only the second gift's key is kept; the gift page is expected to show it in row 1.
		String key = ((GiftKeyResponse) GameApi.sendGift(GiftKeyResponse.class, game, user, "2", null)).getData().getGift_key();

		openCentreRow(game, "lanteza_id_layout_voucher");
		DepositBoxDialog box = shown(game, DepositBoxDialog.class);
		// The deposit box shows this toast as it opens, before any page has loaded.
		assertEquals("只显示当前游戏的礼包", ShadowToast.getTextOfLatestToast());
		ListView vouchers = pageList(box, VoucherPage.class);
		waitUntil(() -> vouchers.getChildCount() == 2);
		View usable = vouchers.getChildAt(0);
		assertEquals("￥5", text(usable, "lanteza_id_voucher_view_amount"));
		assertEquals("适用范围:全部区服", text(usable, "lanteza_id_voucher_view_store_msg"));
		assertEquals("无金额门槛", text(usable, "lanteza_id_voucher_view_minrequest"));
		// The expected date uses the same pattern and default locale; soon is in seconds, so it is
		// multiplied by 1000 for Date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(soon * 1000)) + "到期",
				text(usable, "lanteza_id_tv_voucher_date"));
		assertEquals("(仅剩:30小时)", text(usable, "lanteza_id_tv_date_hint2"));
		assertEquals("可用", text(usable, "lanteza_id_iv_using_state"));
		View expired = vouchers.getChildAt(1);
		assertEquals("满50使用", text(expired, "lanteza_id_voucher_view_minrequest"));
		assertEquals(View.GONE, find(expired, "lanteza_id_tv_date_hint2").getVisibility());
		assertEquals("不可用", text(expired, "lanteza_id_iv_using_state"));

		// The gift tab switches the pager to the GiftPage, whose list is then looked up
		// separately.
		view(box, "lanteza_id_tv_gift").performClick();
		ListView gifts = pageList(box, GiftPage.class);
		waitUntil(() -> gifts.getChildCount() == 2);
		assertEquals("激活码:" + key, text(gifts.getChildAt(1), "lanteza_id_tv_giftkey"));
		find(gifts.getChildAt(1), "lanteza_id_btn_copy").performClick();
		// The copy button puts the bare key on the clipboard, without the label prefix shown in
		// the row.
		assertEquals(key, clipboard(game));
		assertEquals("礼包码已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftCentreClaimsAGiftShowsItsKeyAndRefreshes() throws Exception {
		GameActivity game = loggedIn();
		GiftListDialog dialog = openGiftList(game);
		// The server starts with two gifts, which is why openGiftList waits for at least two rows.
		assertEquals("共2款礼包", ((TextView) view(dialog, "lanteza_id_win_bag_sum")).getText().toString());
		ListView list = view(dialog, "lanteza_id_yl_game_gift_data");
		assertEquals("登录礼包", text(list.getChildAt(1), "lanteza_id_bag_title"));

		// Stock is a percentage string such as "80%"; it is kept to check the drop after the claim
		// is refreshed.
		String stock = text(list.getChildAt(0), "lanteza_id_bag_surplus");
		Button claim = find(list.getChildAt(0), "lanteza_id_bag_get");
		claim.performClick();
		// The claim is a network request, so the key dialog appears only after its reply is
		// handled.
		waitUntil(() -> shown(game, GiftKeyDialog.class) != null);
		GiftKeyDialog keyDialog = shown(game, GiftKeyDialog.class);
		String key = ((TextView) view(keyDialog, "lanteza_id_tv_gift_key")).getText().toString();
		// The key shown must match what the server now lists as owned by this user.
		OwnedGiftResponse owned = (OwnedGiftResponse) GameApi.queryOwnedGifts(OwnedGiftResponse.class,
				WLGame.getUserInfo().getUserName());
		assertEquals(owned.getData().get(0).getGift_key(), key);
		// The row is relabelled and disabled straight after the claim, before any refresh.
		assertEquals("已领取", claim.getText().toString());
		assertFalse(claim.isEnabled());
		view(keyDialog, "lanteza_id_btn_gift_copy").performClick();
		idle();
		assertEquals(key, clipboard(game));
		// Copying the key also closes the key dialog.
		assertNull(shown(game, GiftKeyDialog.class));

		PullToRefreshLayout refresh = view(dialog, "lanteza_id_yl_game_gift_refresh");
		drag(refresh, 10, 330);
		// Worked case: a stock of "80%" becomes 80 − 1 = 79 and then "79%".
		String left = Integer.parseInt(stock.replace("%", "")) - 1 + "%";
		waitUntil(() -> left.equals(text(list.getChildAt(0), "lanteza_id_bag_surplus")));
		assertEquals(2, list.getCount());
		assertEquals("已领取", text(list.getChildAt(0), "lanteza_id_bag_get"));
		// Only the claimed gift's button shows as claimed after the reload; the other row keeps
		// the plain label.
		assertEquals("领取", text(list.getChildAt(1), "lanteza_id_bag_get"));

		// 24 gifts in pages of 20: pulling up at the end of the first page loads the last one.
		for (int i = 3; i <= 24; i++) {
			// Each added gift starts with a stock of 10.
			server().addGift("礼包" + i, "金币×" + i, 10);
		}
		// A fresh pull-down reloads from the first page, which holds 20 of the 24 gifts.
		drag(refresh, 10, 330);
		waitUntil(() -> list.getCount() == 20);
		// Lets the refresh header finish its result and animation before the next gesture starts.
		settle();
		// Moving to row 19, the last of the page, puts the list at its end so an upward drag
		// counts as pulling up for more.
		list.setSelection(19);
		idle();
		// An upward drag from 230 to 10 loads the next page, bringing the count to 24.
		drag(refresh, 230, 10);
		waitUntil(() -> list.getCount() == 24);
		assertEquals("共24款礼包", ((TextView) view(dialog, "lanteza_id_win_bag_sum")).getText().toString());
	}

	@Test
	public void claimingAGiftAlreadyClaimedGivesTheServersMessage() throws Exception {
		GameActivity game = loggedIn();
		ListView list = view(openGiftList(game), "lanteza_id_yl_game_gift_data");
		// The gift claimed directly is the one shown in row 1, so the click below asks for a gift
		// already owned.
		GameApi.sendGift(GiftKeyResponse.class, game, WLGame.getUserInfo().getUserName(), "2", null);

		find(list.getChildAt(1), "lanteza_id_bag_get").performClick();
		waitUntil(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
		// A refused claim opens no key dialog and leaves the button as it was.
		assertNull(shown(game, GiftKeyDialog.class));
		assertEquals("领取", text(list.getChildAt(1), "lanteza_id_bag_get"));
	}

	@Test
	public void rechargePageRetriesAFailedLoadAndHandsPayLinksToThePayApp() throws Exception {
		GameActivity game = loggedIn();
		String user = WLGame.getUserInfo().getUserName();
		// The float icon must be showing first, because the test ends by checking that it comes
		// back after the pages close.
		waitUntil(() -> ActionRouter.getInstance().isFloatShowing());
		openCentreRow(game, "lanteza_id_layout_lb_pay");
		WebPageDialog page = shown(game, WebPageDialog.class);
		WebView web = view(page, "lanteza_id_win_bbs_web");
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		// The recharge page gets the user name as a query parameter.
		assertEquals(AppConstants.rechargeUrl + "?username=" + user, url);
		// Robolectric's WebView loads nothing, so the page is fetched over HTTP to check the
		// server renders it for this user.
		assertTrue(fetch(url).contains("账号：" + user));

		// Reporting a load error makes the client replace the page with the error asset.
		shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
		assertEquals(ERROR_PAGE, shadow.getLastLoadedUrl());
		// The error asset's retry button calls reload on the bridge named obj.
		assertTrue(asset(game, "weilongerror.html").contains("obj.reload()"));
		// Pulling the swipe layout must load the original address again, not the error page.
		pull(view(page, "lanteza_id_win_swipe"));
		assertEquals(url, shadow.getLastLoadedUrl());

		// A link with a pay app's scheme is not loaded in the WebView; it leaves as an intent to
		// another activity.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067");
		Intent payApp = shadowOf(game).getNextStartedActivity();
		assertEquals("alipays", payApp.getData().getScheme());

		view(page, "lanteza_id_win_close").performClick();
		ActionRouter.getInstance().closePersonalCenter();
		idle();
		// Closing the recharge page and the personal centre shows the float icon again.
		assertTrue(ActionRouter.getInstance().isFloatShowing());
	}

	@Test
	public void gameCentreOpensWithTheGameTokenAndRetriesAFailedLoad() throws Exception {
		GameActivity game = loggedIn();
		UserInfo user = WLGame.getUserInfo();
		openCentreRow(game, "lanteza_id_layout_game_center");
		GameCenterDialog centre = shown(game, GameCenterDialog.class);
		WebView web = view(centre, "lanteza_id_win_bbs_web");
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		// The game centre address carries the user's game token as the Token parameter.
		assertEquals(server().baseUrl() + "web/gamecenter?Token=" + user.getGameToken(), url);
		String html = fetch(url);
		assertTrue(html.contains("欢迎，" + user.getUserName()));

		// The greedy leading .* with DOTALL makes this capture the href of the last anchor in the
		// page.
		String gameLink = html.replaceAll("(?s).*<a href=\"([^\"]+)\".*", "$1");
		// A game link is opened in a new WebPageDialog with the token appended, as the next
		// assertion checks.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, gameLink);
		idle();
		WebPageDialog gamePage = shown(game, WebPageDialog.class);
		String gameUrl = shadowOf((WebView) view(gamePage, "lanteza_id_win_bbs_web")).getLastLoadedUrl();
		assertEquals(gameLink + "?Token=" + user.getGameToken(), gameUrl);
		assertTrue(fetch(gameUrl).contains("演示游戏"));
		view(gamePage, "lanteza_id_win_close").performClick();
		idle();
		// A link that ends in the game segment with no game after it opens as well.
		String listLink = gameLink.substring(0, gameLink.lastIndexOf('/') + 1);
		// Cutting after the last slash leaves the link ending in the game segment with nothing
		// after it.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, listLink);
		idle();
		gamePage = shown(game, WebPageDialog.class);
		assertEquals(listLink + "?Token=" + user.getGameToken(),
				shadowOf((WebView) view(gamePage, "lanteza_id_win_bbs_web")).getLastLoadedUrl());
		view(gamePage, "lanteza_id_win_close").performClick();

		shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
		assertEquals(ERROR_PAGE, shadow.getLastLoadedUrl());
		// The reload runs on its own thread, as a WebView's JavaScript calls do; the idle that
		// follows runs the load it posts to the main looper.
		callPage(shadow.getJavascriptInterface("obj"), "reload");
		idle();
		assertEquals(url, shadow.getLastLoadedUrl());
		// A second failure checks the other retry route, the swipe layout's pull.
		shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
		pull(view(centre, "lanteza_id_win_swipe"));
		assertEquals(url, shadow.getLastLoadedUrl());
	}

	@Test
	public void exitDialogOpensTheForumClosesOnBackAndExitsTheGame() throws Exception {
		GameActivity game = loggedIn();
		// exit shows the SDK's ExitDialog instead of ending the game at once.
		game.exit();
		idle();
		ExitDialog exit = shown(game, ExitDialog.class);
		view(exit, "lanteza_id_btn_bbs").performClick();
		idle();
		WebPageDialog forum = shown(game, WebPageDialog.class);
		assertEquals(AppConstants.BBS_URL, shadowOf((WebView) view(forum, "lanteza_id_win_bbs_web")).getLastLoadedUrl());
		assertTrue(fetch(AppConstants.BBS_URL).contains("玩家论坛"));
		// Back closes the forum and then the exit dialog, without an onExit event reaching the
		// game.
		forum.onBackPressed();
		exit.onBackPressed();
		idle();
		assertNull(shown(game, ExitDialog.class));
		assertFalse(game.events.contains("onExit"));

		game.exit();
		idle();
		// Only the exit button reports onExit, clears the logged-in user and finishes the
		// activity.
		view(shown(game, ExitDialog.class), "lanteza_id_btn_exit").performClick();
		idle();
		assertTrue(game.events.contains("onExit"));
		assertNull(WLGame.getUserInfo());
		assertTrue(game.isFinishing());
	}

	@Test
	public void customerServiceAnswersItsFileInputFromGalleryOrCamera() throws Exception {
		// Only the login's SDK state is needed; the customer-service activity is built on its own.
		loggedIn();
		ActivityController<MyCustomerActivity> controller = Robolectric.buildActivity(MyCustomerActivity.class).setup();
		MyCustomerActivity activity = controller.get();
		WebView web = (WebView) ResourceHelper.getInstance(activity).findViewByName(
				activity.getWindow().getDecorView(), "lanteza_id_wv_customer_service");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.sobot.com/chat/h5/"));

		// Item 0 is the gallery; cancelling the pick answers the page once, with null.
		List<Uri[]> answers = chooseFile(web, 0);
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertEquals(1, answers.size());
		assertNull(answers.get(0));

		// Item 1 is the camera, whose intent names the output file through EXTRA_OUTPUT.
		answers = chooseFile(web, 1);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo file must exist before the result is delivered, as a camera would have written
		// it; the result has no data, so the answer comes from that output URI.
		new FileOutputStream(photo.getPath()).close();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(photo), Arrays.asList(answers.get(0)));

		// Pausing and resuming the activity must be passed on to the WebView.
		controller.pause().resume();
		assertTrue(shadowOf(web).wasOnResumeCalled());
	}

	// ---- steps ----

	/** The demo game with a fresh account logged in through the SDK's login form. */
	private static GameActivity loggedIn() throws Exception {
		// launchGame drops dialogs and the user left by earlier tests, so each test starts without
		// a user.
		GameActivity game = HostTestSupport.launchGame();
		// nanoTime modulo 10⁹ gives up to nine digits, for example "c123456789", so each run
		// registers a new name.
		String user = "c" + System.nanoTime() % 1000000000L;
		HostTestSupport.registerAccount(user, "secret88");
		waitUntil(() -> shown(game, LoginDialog.class) != null);
		LoginDialog login = shown(game, LoginDialog.class);
		((EditText) view(login, "lanteza_id_loginaccount")).setText(user);
		((EditText) view(login, "lanteza_id_loginpassword")).setText("secret88");
		view(login, "lanteza_id_login").performClick();
		// The space after the name keeps "c12" from matching an event for "c123".
		waitUntil(() -> game.events.stream().anyMatch(event -> event.startsWith("onLoginSuccess " + user + " ")));
		return game;
	}

	/** An order of the logged-in user, made the way the pay centre submits one and marked paid. */
	private static String paidOrder(Context context, String amount) throws Exception {
		PayInfoWrapper order = new PayInfoWrapper();
		order.setUserName(WLGame.getUserInfo().getUserName());
		order.setBank("alipay");
		order.setAmount(amount);
		// The order number only has to differ between calls; the server's own id is read back
		// below.
		order.setOrder("G" + System.nanoTime());
		order.setProductName(amount + "0 钻石");
		order.setServerNum("s1");
		order.setPlayerName("勇者");
		order.setExtra("demo");
		GameApi.submitPayOrder(UrlResponse.class, context, order);
		// The server's id for the order just submitted; marking it paid is what makes it a record.
		String id = server().lastOrderId();
		server().markPaid(id);
		return id;
	}

	private static void openCentreRow(GameActivity game, String row) {
		ActionRouter.getInstance().openPersonalCenter(game);
		// Opening a dialog posts work to the main looper, so each step is followed by idle.
		idle();
		view(shown(game, PersonalCenterDialog.class), row).performClick();
		idle();
	}

	private static GiftListDialog openGiftList(GameActivity game) throws Exception {
		openCentreRow(game, "lanteza_id_layout_gift");
		GiftListDialog dialog = shown(game, GiftListDialog.class);
		ListView list = view(dialog, "lanteza_id_yl_game_gift_data");
		waitUntil(() -> list.getCount() >= 2);
		// The first load leaves the refresh header animating; settling lets later drags start from
		// rest.
		settle();
		return dialog;
	}

	private static ListView pageList(DepositBoxDialog box, Class<?> page) {
		ViewGroup pager = view(box, "lanteza_id_vp_my_depositbox");
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (page.isInstance(pager.getChildAt(i))) {
				// Each pager page is a ViewGroup whose first child is its list.
				return (ListView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			}
		}
		throw new AssertionError("no " + page.getSimpleName());
	}

	/** Lets the refresh header's result and animations run their course. */
	private static void settle() {
		// Advances the main looper's clock by a second, running the delayed posts due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger dragged along the view from one height to another and released. */
	private static void drag(View view, int from, int to) {
		long time = SystemClock.uptimeMillis();
		// Moves go in 20-pixel steps, and the loop ends on to + step, so to − from must be a
		// multiple of 20: 10 to 330 is 16 steps, 230 to 10 is 11; any other distance steps past
		// the end and does not stop.
		int step = from < to ? 20 : -20;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int y = from + step; y != to + step; y += step) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, to, 0));
		idle();
	}

	/**
	 * The end of a pull on a SwipeRefreshLayout: it tells its listener once its spinner animation
	 * has run, which needs drawing that Robolectric does not do.
	 */
	private static void pull(SwipeRefreshLayout swipe) throws Exception {
		// The listener is a private field of the support library class, so it is read by
		// reflection.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		idle();
	}

	/** Calls a method of a page's JavaScript bridge from another thread, as the WebView does. */
	private static void callPage(Object bridge, String name) throws Exception {
		Method method = bridge.getClass().getMethod(name);
		// Only annotated methods are callable from a page, so the assertion checks the bridge
		// really exposes this one.
		assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
		method.setAccessible(true);
		// The caller must idle afterwards, since anything the bridge posts to the main looper only
		// runs then.
		Thread thread = new Thread(() -> {
			try {
				method.invoke(bridge);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		thread.start();
		thread.join();
	}

	/** The page's file input, answered through the chooser's item; the list gets the answers. */
	private static List<Uri[]> chooseFile(WebView web, int item) {
		List<Uri[]> answers = new ArrayList<Uri[]>();
		// The callback is answers::add, so each answer the activity gives the page is kept in the
		// list.
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new ImageParams());
		idle();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("操作", shadowOf(chooser).getTitle().toString());
		// The chooser must offer the gallery at index 0 and the camera at index 1, matching the
		// items chooseFile is called with.
		assertEquals("[选择图片, 拍照]", Arrays.toString(shadowOf(chooser).getItems()));
		shadowOf(chooser).clickOnItem(item);
		idle();
		return answers;
	}

	/**
	 * Minimal chooser parameters: one image, no capture request, no intent of its own, so the
	 * activity's chooser decides the route.
	 */
	private static final class ImageParams extends WebChromeClient.FileChooserParams {
		@Override
		public int getMode() {
			return MODE_OPEN;
		}

		@Override
		public String[] getAcceptTypes() {
			return new String[] {"image/*"};
		}

		@Override
		public boolean isCaptureEnabled() {
			return false;
		}

		@Override
		public CharSequence getTitle() {
			return null;
		}

		@Override
		public String getFilenameHint() {
			return null;
		}

		@Override
		public Intent createIntent() {
			return null;
		}
	}

	private static String fetch(String url) throws Exception {
		// Plain HTTP read, decoded as UTF-8 so the Chinese page text compares.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String asset(Context context, String name) throws Exception {
		try (InputStream in = context.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String clipboard(Context context) {
		// getText returns null on an empty clipboard, so this throws unless something was copied.
		return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View row, String idName) {
		// Looks the id up by resource name under the given row, as the SDK resolves its own ids.
		return (T) ResourceHelper.getInstance(row.getContext()).findViewByName(row, idName);
	}

	private static String text(View row, String idName) {
		return ((TextView) find(row, idName)).getText().toString();
	}
}
