/*
 * Robolectric tests that launch the demo game, log in through the SDK's login dialog and then
 * drive the float icon, the personal centre dialog, the profile editor and the top banner through
 * their views, found by resource name. A test server from HostTestSupport holds the accounts,
 * vouchers and coins, and idle and waitUntil run the main looper between steps. Each test makes a
 * fresh user name, so no test sees another's account data. The helpers at the end log in, open the
 * centre, start the editor from a parcelled copy of its intent and answer the crop request with a
 * generated image.
 */
package com.lanteza.example;

import static com.lanteza.example.HostTestSupport.idle;
import static com.lanteza.example.HostTestSupport.launchGame;
import static com.lanteza.example.HostTestSupport.registerAccount;
import static com.lanteza.example.HostTestSupport.server;
import static com.lanteza.example.HostTestSupport.shown;
import static com.lanteza.example.HostTestSupport.tapFloatIcon;
import static com.lanteza.example.HostTestSupport.touch;
import static com.lanteza.example.HostTestSupport.verifyIdentity;
import static com.lanteza.example.HostTestSupport.view;
import static com.lanteza.example.HostTestSupport.waitUntil;
import static com.lanteza.example.HostTestSupport.windowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.account2.PersonalCenterDialog;
import com.lanteza.game.account2.SelectPhotoDialog;
import com.lanteza.game.account2.WebPageDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.activity.PersonalIofoEditActivity;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.response.PersonalInfoResponse;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.main.WLGame;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.ui.LoadingDialog;
import com.seltemex.layout.bean.TopContentInfo;
import com.seltemex.layout.floating.LogoFloatView;
import com.seltemex.layout.floating.TopWarnFloatView;
import com.seltemex.layout.manager.WarnManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The float icon, the account centre behind it, profile editing and the top banner, driven from
 * the demo game after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
	/**
	 * Used both to register and to log in each test user.
	 */
	private static final String PASSWORD = "pass1234";

	@Test
	public void floatIconHalfHidesComesBackOnTouchSnapsToTheEdgeAndCloses() throws Exception {
		GameActivity game = loggedInGame(newUser());
		LogoFloatView logo = windowView(LogoFloatView.class);
		View content = find(logo, "tianmu_id_layout_content");
		assertEquals(1f, content.getAlpha(), 0);

		// Left untouched, the icon dims, and at that point it sits at the left edge.
		waitUntil(() -> content.getAlpha() < 1f);
		assertEquals(0, windowX(logo));

		// A touch down brings the icon back to full opacity at once.
		touch(logo, MotionEvent.ACTION_DOWN, 10, 200);
		assertEquals(1f, content.getAlpha(), 0);
		// Dragged toward the right half and released, the icon must snap to the right edge: decor
		// width minus its own width.
		touch(logo, MotionEvent.ACTION_MOVE, 200, 260);
		idle();
		touch(logo, MotionEvent.ACTION_UP, 200, 260);
		idle();
		assertEquals(game.getWindow().getDecorView().getWidth() - logo.getWidth(), windowX(logo));

		// Closing must take the icon out of the window, not only hide it.
		WLGame.closeSdkFloatWindow(game);
		assertFalse(ActionRouter.getInstance().isFloatShowing());
		assertNull(windowView(LogoFloatView.class));
	}

	@Test
	public void iconTapOpensTheCentreWithTheLoadedAccountAndTheIconReturnsAfter() throws Exception {
		String user = newUser();
		GameActivity game = loggedInGame(user);
		verifyIdentity(user);
		// A voucher that runs for one more day, so it counts as usable in the centre.
		server().addVoucher(user, "新人券", "5", "10", System.currentTimeMillis() / 1000 + 86400);
		server().addCoins(user, 120);

		PersonalCenterDialog centre = openCentre(game);
		// The icon is hidden while the centre is open.
		assertFalse(ActionRouter.getInstance().isFloatShowing());
		// The account loads in the background; the name filled in marks the load as done.
		waitUntil(() -> text(centre, "lanteza_id_tv_float_username").length() > 0);

		assertEquals(user, text(centre, "lanteza_id_tv_float_username"));
		assertEquals("VIP1", text(centre, "lanteza_id_tv_vip_name"));
		assertEquals("0/100", text(centre, "lanteza_id_tv_vip_progress"));
		assertEquals("平台币余额：120", text(centre, "lanteza_id_tv_lb_balance"));
		assertEquals("1 张", text(centre, "lanteza_id_tv_voucher_num"));
		assertEquals("未设置", text(centre, "lanteza_id_tv_safety_state"));
		assertNull(shown(game, LoadingDialog.class));
		// The loaded account keeps the server's real-name state.
		assertTrue(((PersonalInfo) openEditor(game, centre).getIntent().getSerializableExtra("user_info")).isIdVerified());

		// Opening the coin page from the centre and closing it keeps the icon hidden; only closing
		// the centre brings it back.
		view(centre, "lanteza_id_layout_lb_pay").performClick();
		idle();
		view(shown(game, WebPageDialog.class), "lanteza_id_win_close").performClick();
		idle();
		assertFalse(ActionRouter.getInstance().isFloatShowing());
		view(centre, "lanteza_id_win_close").performClick();
		idle();
		assertNull(shown(game, PersonalCenterDialog.class));
		assertTrue(ActionRouter.getInstance().isFloatShowing());
	}

	@Test
	public void aFailedLoadClosesTheCentreWithAMessage() throws Exception {
		String user = newUser();
		GameActivity game = loggedInGame(user);
		// The password changed elsewhere, so the session can no longer read the account.
		ResultWrapper changed = GameApi.setNewPassword(ResultWrapper.class, user, "other5678");
		// The password change must have gone through before the centre tries to load.
		assertEquals("1", changed.getState());

		openCentre(game);
		// The centre closes by itself once its load fails.
		waitUntil(() -> shown(game, PersonalCenterDialog.class) == null);

		assertEquals("数据加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shown(game, LoadingDialog.class));
		assertTrue(ActionRouter.getInstance().isFloatShowing());
	}

	@Test
	public void cancellingTheLoadingClosesTheCentre() throws Exception {
		GameActivity game = loggedInGame(newUser());
		openCentre(game);

		// Cancelling the loading dialog stands for the user backing out of the load.
		shown(game, LoadingDialog.class).cancel();
		idle();

		assertNull(shown(game, PersonalCenterDialog.class));
		assertNull(shown(game, LoadingDialog.class));
		assertTrue(ActionRouter.getInstance().isFloatShowing());
	}

	@Test
	public void editedProfileIsSavedWithANewHeadAndShownByTheCentre() throws Exception {
		GameActivity game = loggedInGame(newUser());
		PersonalCenterDialog centre = loadedCentre(game);
		PersonalIofoEditActivity edit = openEditor(game, centre);
		// Text fields first; birthday and region come from pickers below.
		setText(edit, "lanteza_id_et_nick", "小明");
		setText(edit, "lanteza_id_et_name", "王小明");
		setText(edit, "lanteza_id_et_phone", "13800138000");
		setText(edit, "lanteza_id_et_email", "xm@example.com");
		setText(edit, "lanteza_id_et_address", "人民路1号");

		click(edit, "lanteza_id_ll_birthday");
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May and the saved birthday reads back as
		// 1990-05-06.
		datePicker.updateDate(1990, 4, 6);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(edit, "lanteza_id_tv_address");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String address = text(edit, "lanteza_id_tv_address");
		// The region reads as three parts joined by hyphens.
		assertTrue(address, address.matches("[^-]+-[^-]+-[^-]+"));

		click(edit, "lanteza_id_rl_my_head");
		view(shown(edit, SelectPhotoDialog.class), "lanteza_id_ll_gallery").performClick();
		idle();
		// The gallery choice starts an ACTION_PICK for result; the test answers with an empty temp
		// file.
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(File.createTempFile("picked", ".jpg"))));
		// After the pick the editor starts a crop, answered with a 120 px square as the new head.
		cropTo(edit, 120);

		click(edit, "lanteza_id_btn_save");
		// The editor finishing marks the save as done.
		waitUntil(edit::isFinishing);

		// The centre shows the new nickname and, once the image is decoded, the 120 px head.
		assertEquals("小明", text(centre, "lanteza_id_et_personal_iname"));
		ImageView avatar = view(centre, "lanteza_id_iv_personal_logo");
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		// A new editor from the centre must show every saved field, so the centre passes on the
		// updated account.
		PersonalIofoEditActivity again = openEditor(game, centre);
		assertEquals("王小明", text(again, "lanteza_id_et_name"));
		assertEquals("13800138000", text(again, "lanteza_id_et_phone"));
		assertEquals("xm@example.com", text(again, "lanteza_id_et_email"));
		assertEquals("1990-05-06", text(again, "lanteza_id_tv_birthday"));
		assertEquals(address, text(again, "lanteza_id_tv_address"));
		assertEquals("人民路1号", text(again, "lanteza_id_et_address"));

		// A second save of one field, checked both in a new editor and straight on the server.
		setText(again, "lanteza_id_et_email", "xm2@example.com");
		click(again, "lanteza_id_btn_save");
		waitUntil(again::isFinishing);
		assertEquals("xm2@example.com", text(openEditor(game, centre), "lanteza_id_et_email"));
		assertEquals("xm2@example.com", ((PersonalInfoResponse) GameApi.queryAccount(PersonalInfoResponse.class,
				WLGame.getUserInfo().getUserName())).getData().getEmail());
	}

	@Test
	public void invalidFieldsAreRefusedWithoutSaving() throws Exception {
		GameActivity game = loggedInGame(newUser());
		PersonalIofoEditActivity edit = openEditor(game, loadedCentre(game));
		setText(edit, "lanteza_id_et_name", "王小明");
		// Each row holds nickname, phone and email, then the toast expected; each row breaks one
		// rule and keeps the other fields valid.
		String[][] cases = {
				{"小 明", "13800138000", "xm@example.com", "昵称不得含有空格"},
				{"小明", "1380013", "xm@example.com", "请输入正确的手机号"},
				{"小明", "13800138000", "xm@example", "请输入正确的邮箱地址"}};
		for (String[] c : cases) {
			setText(edit, "lanteza_id_et_nick", c[0]);
			setText(edit, "lanteza_id_et_phone", c[1]);
			setText(edit, "lanteza_id_et_email", c[2]);
			click(edit, "lanteza_id_btn_save");
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			// A refused form shows no loading dialog and leaves the editor open.
			assertNull(shown(edit, LoadingDialog.class));
			assertFalse(edit.isFinishing());
		}
	}

	@Test
	public void cameraGrantedFromThePhotoDialogOpensTheCamera() throws Exception {
		GameActivity game = loggedInGame(newUser());
		PersonalIofoEditActivity edit = openEditor(game, loadedCentre(game));
		// Denied first, so choosing the camera has to ask for the permission.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

		click(edit, "lanteza_id_rl_my_head");
		view(shown(edit, SelectPhotoDialog.class), "lanteza_id_ll_camera").performClick();
		idle();
		ShadowActivity.PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The permission result is delivered by hand after granting, as Robolectric does not
		// answer the request.
		edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});

		// Once granted, the editor goes straight on to an image capture request.
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		assertNotNull(camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
	}

	@Test
	public void loginGreetsTheUserInABannerThatLeavesByItself() throws Exception {
		String user = newUser();
		loggedInGame(user);
		// The login greeting appears as a banner window over the game.
		TopWarnFloatView banner = windowView(TopWarnFloatView.class);
		assertNotNull(banner);
		View warnView = banner.getChildAt(0);
		// The greeting banner takes no clicks.
		assertFalse(warnView.hasOnClickListeners());
		StringBuilder drawn = new StringBuilder();
		// A Canvas that records each string drawn, so the text can be checked without reading
		// pixels.
		warnView.draw(new Canvas(Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.append(text);
			}
		});
		assertTrue(drawn.toString(), drawn.toString().contains(user));

		// Five seconds passes the banner's showing time, after which it must have left the window
		// by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(windowView(TopWarnFloatView.class));
	}

	@Test
	public void bannerSwipedAwayLeaves() throws Exception {
		// No login is needed: WarnManager shows the banner directly.
		GameActivity game = launchGame();
		TopContentInfo info = new TopContentInfo();
		info.setTopContent("活动开始了");
		WarnManager.getInstance().show(game, info);
		idle();
		TopWarnFloatView banner = windowView(TopWarnFloatView.class);

		// A drag up above the banner's top, then release, must dismiss it.
		touch(banner, MotionEvent.ACTION_DOWN, 150, 20);
		touch(banner, MotionEvent.ACTION_MOVE, 150, -60);
		idle();
		touch(banner, MotionEvent.ACTION_UP, 150, -60);
		idle();

		assertNull(windowView(TopWarnFloatView.class));
	}

	private static String newUser() {
		// The nanosecond clock modulo 10^8 keeps names at most 12 characters and distinct from
		// test to test.
		return "user" + System.nanoTime() % 100000000;
	}

	/** The demo game logged in through the SDK's login form, with its float icon up. */
	private static GameActivity loggedInGame(String user) throws Exception {
		GameActivity game = launchGame();
		// The account is made on the test server first, so the form only logs in.
		registerAccount(user, PASSWORD);
		LoginDialog login = shown(game, LoginDialog.class);
		((EditText) view(login, "lanteza_id_loginaccount")).setText(user);
		((EditText) view(login, "lanteza_id_loginpassword")).setText(PASSWORD);
		view(login, "lanteza_id_login").performClick();
		// The float icon showing is taken as the sign that login has finished.
		waitUntil(() -> ActionRouter.getInstance().isFloatShowing());
		return game;
	}

	/** Taps the float icon, which opens the account centre; the centre, unless it already closed. */
	private static PersonalCenterDialog openCentre(GameActivity game) {
		tapFloatIcon();
		// Null when the centre has already closed, as after a failed load.
		return shown(game, PersonalCenterDialog.class);
	}

	private static PersonalCenterDialog loadedCentre(GameActivity game) throws Exception {
		PersonalCenterDialog centre = openCentre(game);
		// Loaded once the loading dialog is gone.
		waitUntil(() -> shown(game, LoadingDialog.class) == null);
		return centre;
	}

	/** Taps the centre's profile row and starts the editor it asked for. */
	private static PersonalIofoEditActivity openEditor(GameActivity game, PersonalCenterDialog centre) {
		view(centre, "lanteza_id_rl_update_info").performClick();
		idle();
		// The centre starts the editor from the game activity, so the started intent is read
		// there.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PersonalIofoEditActivity.class.getName(), intent.getComponent().getClassName());
		// Delivered as the system delivers it: through a Parcel, so the editor holds a copy.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// setup runs the editor through create, start and resume with the parcelled intent.
		return Robolectric.buildActivity(PersonalIofoEditActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
	}

	/** Answers the crop the editor started with a square JPEG of that size. */
	private static void cropTo(PersonalIofoEditActivity edit, int size) throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		// The crop intent names where it wants the image; the test writes the JPEG there itself.
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data, only the file written above.
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	private static int windowX(View floatView) {
		// The window x of a float view, where its drags and snaps end up.
		return ((WindowManager.LayoutParams) floatView.getLayoutParams()).x;
	}

	private static View find(View root, String idName) {
		// Views are found by resource name through ResourceHelper rather than by generated ids.
		return ResourceHelper.getInstance(root.getContext()).findViewByName(root, idName);
	}

	private static String text(Object dialog, String idName) {
		return ((TextView) view(dialog, idName)).getText().toString();
	}

	private static String text(Activity activity, String idName) {
		return ((TextView) find(activity.getWindow().getDecorView(), idName)).getText().toString();
	}

	private static void setText(Activity activity, String idName, String value) {
		((EditText) find(activity.getWindow().getDecorView(), idName)).setText(value);
	}

	private static void click(Activity activity, String idName) {
		find(activity.getWindow().getDecorView(), idName).performClick();
		idle();
	}
}
