/*
 * Collects an account and password, validates them, and starts a delayed login that runs behind a
 * loading screen. onCreateView inflates the layout, initView binds the views, and initData fills
 * the inputs and loads saved users into a drop-down list. login() creates a shared Timer, a
 * LoginHandler and two loading-screen listeners, then schedules LoginDelayTask. The handler stores
 * the running request in httpLoginTask or legacyLoginTask, where the listeners can cancel it, and
 * loginCallback receives the result.
 */
package com.lanteza.game.account3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanteza.game.account.HttpLoginTask;
import com.lanteza.game.account.LegacyLoginTask;
import com.lanteza.game.adapter.UserListAdapter;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserInfoDao;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.DensityUtil;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.Timer;

@SuppressLint("ValidFragment")
public class LoginDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 用户输入账号
	 */
	private EditText accountInput;
	/**
	 * 密码输入框
	 */
	private EditText passwordInput;
	/**
	 * 切换账号按钮
	 */
	private ImageView accountSelectButton;
	/**
	 * 忘记密码按钮
	 */
	private TextView findPasswordText;
	/**
	 * 登陆按钮
	 */
	private Button loginButton;
	/**
	 * 注册按钮
	 */
	private Button registerButton;
	/**
	 * 登录界面
	 */
	private LinearLayout loginLayout;
	/**
	 * 弹出窗口
	 */
	private PopupWindow accountPopup;
	/**
	 * 弹出窗口提示列表
	 */
	private ListView accountListView;
	/**
	 * Built in initData over savedUsers; showAccountPopup calls notifyDataSetChanged on it, so
	 * initData must have run first.
	 */
	private UserListAdapter accountAdapter;
	/**
	 * 缓存账号密码列表
	 */
	private ArrayList<UserInfo> savedUsers;
	/**
	 * Inflated in initView separately from contentView; it holds the account list and becomes the
	 * popup's content.
	 */
	private View popupView;
	/**
	 * legacy协议登陆任务对象
	 */
	LegacyLoginTask legacyLoginTask;
	/**
	 * http协议登陆任务对象
	 */
	HttpLoginTask httpLoginTask;
	private View contentView;
	ActionCallBack loginCallback; // 用户登录回调
	/**
	 * These are only initial values for the inputs; login reads the inputs again instead of these
	 * fields.
	 */
	private String account, password;
	private Button backDoorButton;

	/**
	 * account and password prefill the inputs; LoginResultCallback and SwitchAccountClickListener
	 * pass values here when they reopen this dialog.
	 */
	public LoginDialog(Context context, String account, String password) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.account = account;
		this.password = password;
	}

	/**
	 * 登陆方法
	 */
	private void login() {
		// Both inputs are trimmed, so surrounding spaces are never sent. A non-empty tip from
		// InputValidator means the input was rejected; the tip is shown as a toast and login
		// stops.
		String account = accountInput.getText().toString().trim();
		String accountTip = InputValidator.checkLoginAccount(account);
		if (!TextUtils.isEmpty(accountTip)) {
			ToastUtil.showToast(accountTip, mContext);
			return;
		}
		String passwordString = passwordInput.getText().toString().trim();
		String passwordTip = InputValidator.checkPassword(passwordString);
		if (!TextUtils.isEmpty(passwordTip)) {
			ToastUtil.showToast(passwordTip, mContext);
			return;
		}
		// The handler is created on the thread running this click, so the message sent later from
		// the Timer thread is handled back on this thread.
		LoginHandler handler = new LoginHandler(this,account, passwordString);
		// Each attempt gets a new Timer, shared by the delayed task and both loading-screen
		// listeners so that any of them can stop it.
		Timer timer = new Timer();
		SwitchAccountClickListener switchListener = new SwitchAccountClickListener(this,timer, account, passwordString);
		LoginCancelClickListener backDoorListener = new LoginCancelClickListener(this,timer);
		// This dialog is dismissed, but the listeners and the handler keep a reference to it and
		// later read its task fields, context and loginCallback.
		ActionRouter.getInstance().dismissLoginDialog();
		ActionRouter.getInstance().showLoginLoadingDialog(mContext, account, switchListener, backDoorListener);
		// Example: a click at time t shows the loading screen at once, and message 1 is sent at
		// t+2000 ms. Tapping switch or back door before then cancels the timer, so no request is
		// made.
		timer.schedule(new LoginDelayTask(this,handler, timer), 2000L);
	}

	/**
	 * 显示切换用户弹出窗
	 */
	private void showAccountPopup() {
		// The popup is built once, on first use, with the login layout's width at that moment and
		// a height of 123 dp converted to pixels.
		if (accountPopup == null) {
			accountPopup = new PopupWindow(popupView, loginLayout.getWidth(),
					DensityUtil.dip2px(mContext, 123.0f), true);
			// 设置点击窗口外边窗口消失
			accountPopup.setOutsideTouchable(true);
			// 设置透明背景
			accountPopup.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_bg_transparent"));
			accountPopup.setFocusable(true);
		}
		// Shown directly under loginLayout with no offset; the adapter refresh that follows picks
		// up any change in savedUsers.
		accountPopup.showAsDropDown(loginLayout, 0, 0);
		this.accountAdapter.notifyDataSetChanged();
	}

	/**
	 * 关闭切换账号弹出窗
	 */
	private void dismissAccountPopup() {
		if (accountPopup != null) {
			accountPopup.dismiss();
		}
	}

	/**
	 * Must run after initView, because it writes into the inputs and the list view that initView
	 * finds.
	 */
	private void initData() {
		accountInput.setText(account);
		passwordInput.setText(password);
		// 查询缓存的账号密码
		UserInfoDao userInfoDao = new UserInfoDao(mContext);
		// The saved users are read once each time the view is built, and the database is closed
		// straight after, so the list does not change while the dialog is open.
		savedUsers = userInfoDao.getAllUsers();
		userInfoDao.closeDatabase();

		// 加载帐号密码列表
		accountAdapter = new UserListAdapter(mContext, savedUsers);
		accountListView.setAdapter(accountAdapter);
		// 用户数据回调初始化
		loginCallback = new LoginResultCallback(this);
	}

	/**
	 * Every view is taken from contentView except the account list, which is taken from popupView.
	 */
	private void initView() {

		accountInput = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView,"lanteza_id_loginaccount");
		passwordInput = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView,"lanteza_id_loginpassword");
		accountSelectButton = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView,"lanteza_id_btn_select");
		findPasswordText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView,"lanteza_id_tv_find_pwd");
		loginButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView,"lanteza_id_login");
		registerButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView,"lanteza_id_register");
		loginLayout = (LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_rl_login");
		popupView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_pop_options");
		accountListView = (ListView) ResourceHelper.getInstance(mContext).findViewByName(popupView, "lanteza_id_list");
		backDoorButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView,"lanteza_id_button_back_door");
		InputValidator.initEditText(accountInput);
		InputValidator.initEditText(passwordInput);
	}

	/**
	 * Clears exactly the six listeners that initListener sets, on the same views.
	 */
	@Override
	public void unbindListeners() {
		accountSelectButton.setOnClickListener(null);
		findPasswordText.setOnClickListener(null);
		loginButton.setOnClickListener(null);
		registerButton.setOnClickListener(null);
		accountListView.setOnItemClickListener(null);
		backDoorButton.setOnClickListener(null);
	}

	@Override
	public void initListener() {
		accountSelectButton.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		accountListView.setOnItemClickListener(this);
		backDoorButton.setOnClickListener(this);
	}

	/**
	 * A cancel is reported to the host through the stored SDK login callback when one is set; a
	 * plain dismissal does not report it.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (SdkCallbackHolder.getInstance().getLoginCallBack() != null) {
			SdkCallbackHolder.getInstance().getLoginCallBack().onLoginCancel();
		}
	}

	/**
	 * Views are matched by id, so each control needs a distinct id in the layout; an id that
	 * matches none of them does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == this.accountSelectButton.getId()) {
			showAccountPopup();
		} else if (id == this.findPasswordText.getId()) {
			// 忘记密码
			ActionRouter.getInstance().dismissLoginDialog();
			ActionRouter.getInstance().showFindPasswordDialog(mContext);
		} else if (id == this.loginButton.getId()) {
			login();
		} else if (id == this.registerButton.getId()) {
			ActionRouter.getInstance().dismissLoginDialog();
			ActionRouter.getInstance().showPhoneRegisterDialog(mContext,"", "");
		} else if (id == this.backDoorButton.getId()) {
			ActionRouter.getInstance().dismissLoginDialog();
			ActionRouter.getInstance().showLoginBackdoorDialog(mContext);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		contentView = ResourceHelper.getInstance(mContext).inflateLayout(
				"lanteza_layout_dialog_login");
		initView();
		initData();
		return contentView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// A dismissal by any path, including the back key, is also passed to the router's
		// dismissLoginDialog.
		ActionRouter.getInstance().dismissLoginDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used as an index into savedUsers, which holds as long as the adapter shows
		// that same list in the same order.
		UserInfo userInfo = savedUsers.get(position);
		this.accountInput.setText(userInfo.getAccount());
		this.passwordInput.setText(userInfo.getPassword());
		dismissAccountPopup();
	}
}
