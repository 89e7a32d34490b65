/*
 * Shows an account and password form that either logs in after a 2000 ms delay or registers at
 * once, picking HTTP or legacy tasks by GameConstants.useHttp. For login, this dialog is dismissed
 * and a loading dialog appears with BackdoorLoginCancelListener as its cancel handler. A Timer
 * then fires BackdoorLoginDelayTask, which signals BackdoorLoginHandler to start the task stored
 * in loginTask or legacyLoginTask. Those package-visible fields and loginCallBack are shared with
 * the helper classes, and BackdoorLoginCallBack and BackdoorRegisterCallBack receive the results.
 * The back arrow or a cancel reports onLoginCancel to any registered SDK login callback.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanteza.game.account.HttpLoginTask;
import com.lanteza.game.account.HttpRegisterTask;
import com.lanteza.game.account.LegacyLoginTask;
import com.lanteza.game.account.LegacyRegisterTask;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;

@SuppressLint("ValidFragment")
public class LoginBackdoorDialog extends BaseDialog implements View.OnClickListener {

	/** 布局*/
	private View contentView;
	/** 返回*/
	private ImageView imgBack;

	/** 账号*/
	private EditText accountEdit;
	/** 密码*/
	private EditText passwordEdit;
	/** 登录*/
	private Button loginButton;
	/** 注册*/
	private Button registerButton;

	/** 新版登录任务*/
	HttpLoginTask loginTask;
	/** 旧版登陆任务*/
	LegacyLoginTask legacyLoginTask;
	/** 新版注册任务*/
	private HttpRegisterTask registerTask;
	/** 旧版注册任务*/
	private LegacyRegisterTask legacyRegisterTask;

	/** 登陆回调*/
	ActionCallBack loginCallBack;
	/** 注册回调*/
	private ActionCallBack registerCallBack;

	public LoginBackdoorDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 尝试登陆
	 */
	private void attemptLogin() {
		// Both fields are trimmed before validation, so the values that are checked and sent have
		// no surrounding spaces.
		String account = accountEdit.getText().toString().trim();
		// The validators return an error text, and empty means valid. The account is checked
		// first, and only its error is shown when both fail.
		String msg = InputValidator.checkLoginAccount(account);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg, mContext);
			return;
		}
		String password = passwordEdit.getText().toString().trim();
		msg = InputValidator.checkPassword(password);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg, mContext);
			return;
		}
		// This dialog closes before the progress view opens. BackdoorLoginDelayTask sends the actual
		// login request 2000 ms later through BackdoorLoginHandler.
		BackdoorLoginHandler handler = new BackdoorLoginHandler(this, account, password);
		Timer timer = new Timer();
		BackdoorLoginCancelListener listener = new BackdoorLoginCancelListener(this, timer);
		ActionRouter.getInstance().dismissLoginBackdoorDialog();
		// The same cancel listener fills both listener parameters. It is also the only thing that
		// can stop the pending timer.
		ActionRouter.getInstance().showLoginLoadingDialog(mContext, account, listener, listener);
		// The Timer task runs on the Timer's own thread. The handler was created in this call,
		// which runs from onClick, so the login starts on that thread's looper. Cancelling within
		// the 2000 ms stops it before any request is sent.
		timer.schedule(new BackdoorLoginDelayTask(this, handler, timer), 2000);
	}

	/**
	 * 尝试注册
	 */
	private void attemptRegister() {
		String account = accountEdit.getText().toString().trim();
		String message = InputValidator.checkRegisterAccount(account);
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showToast(message, mContext);
			return;
		}
		String password = passwordEdit.getText().toString().trim();
		message = InputValidator.checkPassword(password);
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showToast(message, mContext);
			return;
		}
		// The loading view stays up until BackdoorRegisterCallBack calls dismissProgressDialog.
		ActionRouter.getInstance().showLoading(mContext, "注册中，请稍候...");
		// GameConstants.useHttp picks the task type. Each type keeps at most one task, and the
		// previous one is cancelled before a new one starts.
		if (GameConstants.useHttp) {
			if (registerTask != null) {
				registerTask.cancel();
			}
			registerTask = new HttpRegisterTask(mContext);
			// Both task types get the same arguments, with appId and channelId read from
			// UserSession at call time.
			registerTask.execute(account, password, "", UserSession.appId, UserSession.channelId, true, registerCallBack);
		} else {
			if (legacyRegisterTask != null) {
				legacyRegisterTask.cancel();
			}
			legacyRegisterTask = new LegacyRegisterTask(mContext);
			legacyRegisterTask.execute(account, password, "", UserSession.appId, UserSession.channelId, true, registerCallBack);
		}
	}

	/**
	 * 初始化登陆和注册回调
	 */
	private void initData() {
		// loginCallBack is package-visible because BackdoorLoginHandler passes it to the login tasks.
		loginCallBack = new BackdoorLoginCallBack(this);
		// The callbacks are created in onCreateView, so they exist before any click can start a
		// task.
		registerCallBack = new BackdoorRegisterCallBack(this);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_iv_back");
		accountEdit = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_loginaccount");
		passwordEdit = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_loginpassword");
		loginButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_login");
		registerButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_register");
		// Both fields get the same rounded background drawable, looked up by name, and are then
		// set up by InputValidator.
		accountEdit.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_background_corners_edit"));
		passwordEdit.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_background_corners_edit"));
		InputValidator.initEditText(accountEdit);
		InputValidator.initEditText(passwordEdit);
	}

	@Override
	public void unbindListeners() {
		loginButton.setOnClickListener(null);
		registerButton.setOnClickListener(null);
	}

	@Override
	public void initListener() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		imgBack.setOnClickListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancel is reported only when a login callback is registered, and the back arrow in
		// onClick does the same after dismissing.
		if (SdkCallbackHolder.getInstance().getLoginCallBack() != null) {
			SdkCallbackHolder.getInstance().getLoginCallBack().onLoginCancel();
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == loginButton.getId()) {//登陆
			attemptLogin();
		} else if (id == registerButton.getId()) {//注册
			attemptRegister();
		} else if (id == imgBack.getId()) {//返回
			ActionRouter.getInstance().dismissLoginBackdoorDialog();
			if (SdkCallbackHolder.getInstance().getLoginCallBack() != null) {
				SdkCallbackHolder.getInstance().getLoginCallBack().onLoginCancel();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_login_backdoor");
		initView();
		initData();
		// Being cancelable lets the back key reach onCancel, which reports onLoginCancel.
		setCancelable(true);
		return contentView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Any dismissal reports back to ActionRouter through dismissLoginBackdoorDialog.
		ActionRouter.getInstance().dismissLoginBackdoorDialog();
	}
}
