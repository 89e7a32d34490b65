/*
 * Acts as the one place SDK screens are opened and closed: each show or open method builds a
 * dialog and passes it to open, which records it in a map keyed by its class and shows it, and
 * each close method removes that entry and dismisses it. Platform Dialogs are shown directly,
 * while BaseDialog fragments need an Activity context for its fragment manager. The context of the
 * latest open call is kept for openBbs. Besides dialogs, the router runs the account-info check
 * before paying and builds the date and region pickers.
 */
package com.lanteza.game.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanteza.game.account.UserInfoTask;
import com.lanteza.game.account2.AccountSafetyDialog;
import com.lanteza.game.account2.BindSafetyDialog;
import com.lanteza.game.account2.CancelPayDialog;
import com.lanteza.game.account2.DeleteAccountDialog;
import com.lanteza.game.account2.DepositBoxDialog;
import com.lanteza.game.account2.ExitDialog;
import com.lanteza.game.account2.GameCenterDialog;
import com.lanteza.game.account2.GiftKeyDialog;
import com.lanteza.game.account2.GiftListDialog;
import com.lanteza.game.account2.PayRecordDialog;
import com.lanteza.game.account2.PersonalCenterDialog;
import com.lanteza.game.account2.RealNameDialog;
import com.lanteza.game.account2.SelectPhotoDialog;
import com.lanteza.game.account2.SwitchAccountDialog;
import com.lanteza.game.account2.UpdatePwdDialog;
import com.lanteza.game.account2.WebPageDialog;
import com.lanteza.game.account3.FindPwdByPhoneDialog;
import com.lanteza.game.account3.LoginBackdoorDialog;
import com.lanteza.game.account3.LoginDialog;
import com.lanteza.game.account3.PhoneCodeRegisterDialog;
import com.lanteza.game.account3.RegisterDialog;
import com.lanteza.game.account3.RegisterPwdDialog;
import com.lanteza.game.account3.ResetPwdDialog;
import com.lanteza.game.account3.SelectUserNameDialog;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.UserName;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.callback.function.ChoosePhotoFromCallBack;
import com.lanteza.game.callback.function.SelectAddressCallBack;
import com.lanteza.game.callback.function.SelectDataCallBack;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.ui.LoadingDialog;
import com.lanteza.game.util.LogUtil;
import com.lanteza.game.util.PathUtils;
import com.seltemex.layout.manager.FloatManager;
import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Creates, shows and closes every SDK dialog. One reference is kept per dialog class, so the
 * closers need no argument; each closer drops the reference before dismissing, which makes it
 * safe to call again from the dialog's own dismiss hook.
 */
public class ActionRouter {
	/**
	 * Lazily created singleton; getInstance is synchronized so two threads cannot each build one.
	 */
	private static ActionRouter instance;

	/**
	 * Holds at most one dialog per class: opening a second dialog of the same class replaces the
	 * entry, so the earlier one can no longer be closed through the router.
	 */
	private final Map<Class<?>, Object> dialogs = new HashMap<Class<?>, Object>();
	/**
	 * Context of the most recent open call; close never clears it, so it can outlive the dialog it
	 * came with.
	 */
	private Context lastContext;

	private ActionRouter() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public static synchronized ActionRouter getInstance() {
		if (instance == null) {
			instance = new ActionRouter();
		}
		return instance;
	}

	/**
	 * The map key is the runtime class, so a subclass is stored under its own class and needs a
	 * closer that names that class.
	 */
	private void open(Context ctx, Dialog dialog) {
		lastContext = ctx;
		dialogs.put(dialog.getClass(), dialog);
		dialog.show();
	}

	/**
	 * Fragment dialogs are shown with their simple class name as tag; ctx must be an Activity,
	 * since the fragment manager comes from it.
	 */
	private void open(Context ctx, BaseDialog dialog) {
		lastContext = ctx;
		dialogs.put(dialog.getClass(), dialog);
		dialog.show(((Activity) ctx).getFragmentManager(), dialog.getClass().getSimpleName());
	}

	/**
	 * Removing before dismissing lets a dialog's own dismiss hook call its closer again: the
	 * second call finds no entry and does nothing. Fragment dialogs use dismissAllowingStateLoss
	 * so closing still works after the activity has saved its state; platform dialogs are
	 * dismissed only while showing. An unknown class is a no-op.
	 */
	private void close(Class<?> type) {
		Object dialog = dialogs.remove(type);
		if (dialog instanceof BaseDialog) {
			((BaseDialog) dialog).dismissAllowingStateLoss();
		} else if (dialog instanceof Dialog && ((Dialog) dialog).isShowing()) {
			((Dialog) dialog).dismiss();
		}
	}

	/**
	 * Account and password prefill the form; UserSession passes empty strings for a blank form and
	 * the newest saved account otherwise.
	 */
	public void showLoginDialog(Context ctx, String account, String password) {
		open(ctx, new LoginDialog(ctx, account, password));
	}

	public void dismissLoginDialog() {
		close(LoginDialog.class);
	}

	/**
	 * Login progress screen for userName; the two listeners go to the dialog unchanged for its
	 * switch-account and back-door actions.
	 */
	public void showLoginLoadingDialog(Context ctx, String userName, View.OnClickListener switchListener,
			View.OnClickListener backDoorListener) {
		// Fully qualified because the imported LoadingDialog is a different class; the two are
		// separate map keys, so showLoading and dismissProgressDialog never touch this one.
		open(ctx, new com.lanteza.game.account3.LoadingDialog(ctx, userName, switchListener, backDoorListener));
	}

	public void dismissLoginLoadingDialog() {
		close(com.lanteza.game.account3.LoadingDialog.class);
	}

	public void showLoginBackdoorDialog(Context ctx) {
		open(ctx, new LoginBackdoorDialog(ctx));
	}

	public void dismissLoginBackdoorDialog() {
		close(LoginBackdoorDialog.class);
	}

	public void showFindPasswordDialog(Context ctx) {
		open(ctx, new FindPwdByPhoneDialog(ctx));
	}

	public void dismissFindPwdDialog() {
		close(FindPwdByPhoneDialog.class);
	}

	/**
	 * The phone and code are handed to the dialog as given.
	 */
	public void showPhoneRegisterDialog(Context ctx, String phone, String code) {
		open(ctx, new PhoneCodeRegisterDialog(ctx, phone, code));
	}

	public void dismissPhoneRegisterDialog() {
		close(PhoneCodeRegisterDialog.class);
	}

	public void showRegisterPasswordDialog(Context ctx, String phone, String code) {
		open(ctx, new RegisterPwdDialog(ctx, phone, code));
	}

	/** Closes the register-password dialog. */
	public void dismissRegisterPwdDialog() {
		close(RegisterPwdDialog.class);
	}

	public void openRegisterDialog(Context ctx) {
		open(ctx, new RegisterDialog(ctx));
	}

	public void dismissRegisterDialog() {
		close(RegisterDialog.class);
	}

	public void showResetPwdDialog(Context ctx, String userName) {
		open(ctx, new ResetPwdDialog(ctx, userName));
	}

	public void closeResetDialog() {
		close(ResetPwdDialog.class);
	}

	/**
	 * userNames feeds the selection list; a UserName with isSelect "1" is the chosen row.
	 */
	public void showUserNameList(Context ctx, ArrayList<UserName> userNames) {
		open(ctx, new SelectUserNameDialog(ctx, userNames));
	}

	public void closeSelectDialog() {
		close(SelectUserNameDialog.class);
	}

	/**
	 * mode and needVerify go to the dialog as given; showProgressAndRun uses mode 2 with
	 * needVerify true and no prefilled name or card.
	 */
	public void showIdCardDialog(Context ctx, ActionCallBack callBack, int mode, boolean needVerify,
			String name, String idCard, String userName) {
		open(ctx, new RealNameDialog(ctx, callBack, mode, needVerify, name, idCard, userName));
	}

	public void closeRealNameDialog() {
		close(RealNameDialog.class);
	}

	public void openPersonalCenter(Context ctx) {
		open(ctx, new PersonalCenterDialog(ctx));
	}

	public void closePersonalCenter() {
		close(PersonalCenterDialog.class);
	}

	public void openPasswordUpdate(Context ctx) {
		open(ctx, new UpdatePwdDialog(ctx));
	}

	public void dismissUpdatePwdDialog() {
		close(UpdatePwdDialog.class);
	}

	/**
	 * phone and userName go to the dialog as given; onPhoneBound is how a new binding reaches an
	 * open account centre.
	 */
	public void showBindSafetyDialog(Context ctx, String phone, String userName) {
		open(ctx, new BindSafetyDialog(ctx, phone, userName));
	}

	public void dismissBindSafetyDialog() {
		close(BindSafetyDialog.class);
	}

	public void openUserSafety(Context ctx, String phone, String userName) {
		open(ctx, new AccountSafetyDialog(ctx, phone, userName));
	}

	public void dismissAccountSafetyDialog() {
		close(AccountSafetyDialog.class);
	}

	/** Shows the newly bound phone in the open account centre. */
	public void onPhoneBound(String phone) {
		// Only acts while an account centre is open through the router; otherwise the phone is
		// dropped.
		PersonalCenterDialog center = (PersonalCenterDialog) dialogs.get(PersonalCenterDialog.class);
		if (center != null) {
			center.updateBindPhone(phone);
		}
	}

	/** Hands the edited profile to the open account centre. */
	public void updatePersonalInfo(PersonalInfo info) {
		// With no account centre open the info is not kept anywhere.
		PersonalCenterDialog center = (PersonalCenterDialog) dialogs.get(PersonalCenterDialog.class);
		if (center != null) {
			center.updatePersonalInfo(info);
		}
	}

	public void openDeleteAccount(Context ctx, String phone, String userName) {
		open(ctx, new DeleteAccountDialog(ctx, phone, userName));
	}

	public void closeDeleteAccountDialog() {
		close(DeleteAccountDialog.class);
	}

	public void openPayRecord(Context ctx) {
		open(ctx, new PayRecordDialog(ctx));
	}

	public void closePayRecordDialog() {
		close(PayRecordDialog.class);
	}

	public void openVoucher(Context ctx) {
		open(ctx, new DepositBoxDialog(ctx));
	}

	public void closeDepositBoxDialog() {
		close(DepositBoxDialog.class);
	}

	/**
	 * Only one web page is tracked: opening another replaces the map entry, so closeWebPageDialog
	 * then closes only the newer one.
	 */
	public void openWebPage(Context ctx, String title, String url) {
		open(ctx, new WebPageDialog(ctx, title, url));
	}

	public void closeWebPageDialog() {
		close(WebPageDialog.class);
	}

	/** Opens the forum on the context last given to the router (the exit dialog's). */
	public void openBbs() {
		// lastContext is whatever the last open call got; if the router has never opened a dialog
		// it is null.
		openWebPage(lastContext, "论坛", AppConstants.BBS_URL);
	}

	public void openGiftList(Context ctx) {
		open(ctx, new GiftListDialog(ctx));
	}

	public void closeGiftListDialog() {
		close(GiftListDialog.class);
	}

	public void openGameCenter(Context ctx) {
		open(ctx, new GameCenterDialog(ctx));
	}

	public void closeGameCenter() {
		close(GameCenterDialog.class);
	}

	public void showGiftKey(Context ctx, String key) {
		open(ctx, new GiftKeyDialog(ctx, key));
	}

	public void closeGiftKeyDialog() {
		close(GiftKeyDialog.class);
	}

	public void showChoosePhotoDialog(Context ctx, ChoosePhotoFromCallBack callBack) {
		open(ctx, new SelectPhotoDialog(ctx, callBack));
	}

	public void closeSelectPhotoDialog() {
		close(SelectPhotoDialog.class);
	}

	/**
	 * confirmListener is handed to the dialog for its confirm action; closeSwitchAccountDialog is
	 * the cancel path.
	 */
	public void switchAccount(Context ctx, View.OnClickListener confirmListener) {
		open(ctx, new SwitchAccountDialog(ctx, confirmListener));
	}

	/** The switch-account dialog's cancel action: closes it without logging out. */
	public void closeSwitchAccountDialog() {
		close(SwitchAccountDialog.class);
	}

	/**
	 * The exit dialog's context becomes lastContext, which openBbs then uses.
	 */
	public void exit(Context ctx) {
		open(ctx, new ExitDialog(ctx));
	}

	/** The pay page's back dialog; it reports to the callback when it goes away. */
	public void showCancelPayDialog(Context ctx, ActionCallBack callBack) {
		open(ctx, new CancelPayDialog(ctx, callBack));
	}

	public void closeCancelPayDialog() {
		close(CancelPayDialog.class);
	}

	/** Shows the loading dialog with the message, replacing any loading dialog still open. */
	public Dialog showLoading(Context ctx, String message) {
		// Closing first keeps a single loading dialog: otherwise the new one would overwrite the
		// map entry and the old one could no longer be dismissed through the router.
		dismissProgressDialog();
		LoadingDialog dialog = new LoadingDialog(ctx);
		dialog.setMessage(message);
		open(ctx, dialog);
		// Returned so the caller can set cancel and dismiss behaviour on it.
		return dialog;
	}

	public void dismissProgressDialog() {
		close(LoadingDialog.class);
	}

	/**
	 * Shows the loading dialog while the session user's account info loads: a verified user gets 1
	 * on the callback; an unverified one gets the real-name dialog in its pay mode (2), which
	 * reports to the callback when it closes; a failed load reports its code. If the dialog goes
	 * away first (the user cancelled it), the callback gets 2 instead.
	 */
	public void showProgressAndRun(Activity activity, String message, boolean cancelable, ActionCallBack callBack) {
		Dialog progress = showLoading(activity, message);
		progress.setCancelable(cancelable);
		ProgressAction action = new ProgressAction(activity, callBack);
		// The dismiss listener is set before the load starts, so a cancel at any later point is
		// seen.
		progress.setOnDismissListener(action);
		action.task.load(UserSession.getUserInfo(), action);
	}

	/**
	 * Joins the load result and the loading dialog's dismissal so the caller hears one outcome:
	 * whichever arrives first sets reported and the other is ignored.
	 */
	private final class ProgressAction implements ActionCallBack, DialogInterface.OnDismissListener {
		private final Activity activity;
		private final ActionCallBack callBack;
		final UserInfoTask task;
		private boolean reported;

		ProgressAction(Activity activity, ActionCallBack callBack) {
			this.activity = activity;
			this.callBack = callBack;
			task = new UserInfoTask(activity);
		}

		@Override
		public void onActionResult(int resultCode, Object data) {
			if (reported) {
				return;
			}
			// Set before dismissProgressDialog below, whose dismissal fires onDismiss; without
			// this order that hook would cancel the task and report 2 as well.
			reported = true;
			// Example: code 1 with a PersonalInfo whose isIdVerified is false closes the loading
			// dialog and opens the real-name dialog, which receives callBack, so the caller is not
			// told now. Code 1 for a verified user, or any other code, passes straight through.
			if (resultCode == 1 && !((PersonalInfo) data).isIdVerified()) {
				dismissProgressDialog();
				// Reads the session user's name, so the session user must be set when this branch
				// runs.
				showIdCardDialog(activity, callBack, 2, true, null, null, UserSession.getUserInfo().getUserName());
			} else {
				// The caller gets only the code, never the PersonalInfo; the loading dialog is
				// left open here, and closing it later does not report again because reported is
				// set.
				callBack.onActionResult(resultCode, null);
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Reached first only when the loading dialog goes away before the result, as on a user
			// cancel or dismissAllDialogs; the task is cancelled and the caller gets failure 2.
			if (!reported) {
				reported = true;
				task.cancelTask();
				callBack.onActionResult(2, null);
			}
		}
	}

	/** Closes every SDK dialog the router has open, the calling one included. */
	public void dismissAllDialogs() {
		// Iterates a copy of the keys because close removes entries while looping; walking the
		// live key set would throw ConcurrentModificationException.
		for (Class<?> type : new ArrayList<Class<?>>(dialogs.keySet())) {
			close(type);
		}
	}

	/**
	 * Asks the floating-window manager; the router itself keeps no float state.
	 */
	public boolean isFloatShowing() {
		return FloatManager.getInstance().isFloatShowing();
	}

	/**
	 * Platform date picker starting at {@code current} ("yyyy-MM-dd", today when empty or
	 * unreadable). The callback gets the picked date as "yyyy-MM-dd" and as Unix seconds.
	 */
	public void showDatePicker(Context ctx, String current, final SelectDataCallBack callBack) {
		// A fixed locale keeps the pattern's digits ASCII whatever the device language.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		final Calendar calendar = Calendar.getInstance();
		if (!TextUtils.isEmpty(current)) {
			try {
				// On a parse failure the calendar stays at now, so the picker opens on today;
				// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls
				// over instead of failing.
				calendar.setTime(format.parse(current));
			} catch (ParseException e) {
				LogUtil.error("生日格式无法识别：" + current);
			}
		}
		new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// month is zero-based as DatePicker gives it, matching Calendar. The time of day
				// is kept from the calendar, and the seconds depend on the device time zone: the
				// same picked day gives values 28800 apart between UTC and UTC+8.
				calendar.set(year, month, dayOfMonth);
				callBack.onSelectFinish(format.format(calendar.getTime()),
						String.valueOf(calendar.getTimeInMillis() / 1000));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Province / city / zone picker fed from the asset lanteza_area.json; {@code current} is a
	 * previous pick as "province-city-zone".
	 */
	public void showAddressPicker(Context ctx, String current, final SelectAddressCallBack callBack) {
		final AreaPicker picker;
		try {
			// The whole asset is read and parsed up front; any read or JSON failure, a missing key
			// included, is logged and the method returns without showing anything or calling back.
			picker = new AreaPicker(ctx, PathUtils.readStream(ctx.getAssets().open("lanteza_area.json")));
		} catch (Exception e) {
			LogUtil.error("地区数据读取失败：" + e.getMessage());
			return;
		}
		// An empty current gives no names, so each column starts at its first entry. Example:
		// "A-B" with A third in the list and B not among its cities selects province 2, city 0,
		// zone 0.
		picker.select(TextUtils.isEmpty(current) ? new String[0] : current.split("-"));
		new AlertDialog.Builder(ctx)
				.setTitle("选择地区")
				.setView(picker.layout)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the three shown values at confirm time; cancel calls nothing.
						callBack.onSelectFinish(picker.value(0), picker.value(1), picker.value(2));
					}
				})
				.show();
	}

	/**
	 * Three linked NumberPickers over [{"name", "cities": [{"name", "zones": [..]}]}]; changing a
	 * province or city refills the pickers to its right.
	 */
	private static final class AreaPicker implements NumberPicker.OnValueChangeListener {
		/**
		 * The three pickers side by side with equal weight; this is the view the alert shows.
		 */
		final LinearLayout layout;
		private final NumberPicker[] pickers = new NumberPicker[3];
		/**
		 * Parallel arrays: cities[p] belongs to provinces[p], and zones[p][c] to cities[p][c].
		 */
		private final String[] provinces;
		private final String[][] cities;
		private final String[][][] zones;

		AreaPicker(Context ctx, String json) throws Exception {
			JSONArray provinceArray = new JSONArray(json);
			provinces = new String[provinceArray.length()];
			cities = new String[provinces.length][];
			zones = new String[provinces.length][][];
			for (int p = 0; p < provinces.length; p++) {
				JSONObject province = provinceArray.getJSONObject(p);
				JSONArray cityArray = province.getJSONArray("cities");
				provinces[p] = province.getString("name");
				cities[p] = new String[cityArray.length()];
				zones[p] = new String[cities[p].length][];
				for (int c = 0; c < cities[p].length; c++) {
					JSONObject city = cityArray.getJSONObject(c);
					JSONArray zoneArray = city.getJSONArray("zones");
					cities[p][c] = city.getString("name");
					zones[p][c] = new String[zoneArray.length()];
					for (int z = 0; z < zones[p][c].length; z++) {
						zones[p][c][z] = zoneArray.getString(z);
					}
				}
			}
			layout = new LinearLayout(ctx);
			for (int i = 0; i < pickers.length; i++) {
				pickers[i] = new NumberPicker(ctx);
				// Keeps the pickers' text fields from taking focus, so values cannot be typed and
				// no keyboard opens.
				pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				pickers[i].setOnValueChangedListener(this);
				layout.addView(pickers[i], new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}

		void select(String[] names) {
			// Order matters: the province index picks the city list, and both pick the zone list.
			// fill needs at least one value, so every province must list a city and every city a
			// zone, or setMaxValue(-1) throws.
			int province = indexOf(provinces, names.length > 0 ? names[0] : null);
			fill(pickers[0], provinces, province);
			int city = indexOf(cities[province], names.length > 1 ? names[1] : null);
			fill(pickers[1], cities[province], city);
			fill(pickers[2], zones[province][city], indexOf(zones[province][city], names.length > 2 ? names[2] : null));
		}

		String value(int column) {
			// Maps the selected index back to its name through the values fill set.
			return pickers[column].getDisplayedValues()[pickers[column].getValue()];
		}

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// A province change resets the city to the first and refills the zones for that city;
			// a city change refills only the zones; a zone change does nothing. Example: after a
			// province switch the city value is 0, so the zones are that province's first city's.
			int province = pickers[0].getValue();
			if (picker == pickers[0]) {
				fill(pickers[1], cities[province], 0);
			}
			if (picker != pickers[2]) {
				fill(pickers[2], zones[province][pickers[1].getValue()], 0);
			}
		}

		private static void fill(NumberPicker picker, String[] values, int selected) {
			// Clearing the displayed values first lets the range change without the picker
			// indexing into the old, possibly shorter array.
			picker.setDisplayedValues(null);
			picker.setMinValue(0);
			picker.setMaxValue(values.length - 1);
			picker.setDisplayedValues(values);
			picker.setValue(selected);
		}

		/**
		 * Returns 0 for a null or missing name, so the first entry is the fallback; equals on the
		 * array item makes a null name simply fail to match.
		 */
		private static int indexOf(String[] values, String name) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(name)) {
					return i;
				}
			}
			return 0;
		}
	}
}
