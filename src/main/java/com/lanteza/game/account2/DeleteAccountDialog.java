/*
 * Shows a full-screen dialog that deletes an account once the user proves ownership: by SMS code
 * when a phone number is given, by password when it is empty. onCreate inflates the layout, then
 * inflates one of two view stubs by that test and builds the two result callbacks. Clicks are
 * routed by view id: close goes through ActionRouter, get-code starts a countdown and sends a
 * code, and continue validates input and starts LogoutTask. Detaching reports to SessionManager
 * and cancels both pending tasks.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.account.LogoutTask;
import com.lanteza.game.account.PhoneCodeTask;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.TimeTextView;
import com.lanteza.game.widget.plugin.SDKEditText;
import com.ylwl.fixpatch.AntilazyLoad;

public class DeleteAccountDialog extends BaseFullScreenDialog implements View.OnClickListener{

	private View contentView;
	private ActionCallBack sendCodeCallback;
	private ActionCallBack logoutCallback;
	private PhoneCodeTask sendCodeTask;
	private LogoutTask logoutTask;
	/**
	 * Package-private so LogoutCodeCallback can reset its countdown. It stays null in password
	 * mode, where the code views are never inflated.
	 */
	TimeTextView getCodeButton;
	private ImageView imgClose;
	private Button continueButton;
	private SDKEditText checkCodeInput;
	private SDKEditText passwordInput;
	private TextView usernameText;
	private TextView phoneText;
	private ViewStub accountViewStub;
	private ViewStub telViewStub;
	private String phone;
	private String username;

	public DeleteAccountDialog(Context context,String phone,String username) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.phone = phone;
		this.username = username;

	}

	/**
	 * The countdown starts before the request is made, and LogoutCodeCallback resets it when the
	 * send reports a status other than 1. This is reachable only in phone mode, where
	 * getCodeButton exists.
	 */
	private void requestSmsCode() {
		getCodeButton.startCountDown();

		if (sendCodeTask != null) {
			sendCodeTask.cancel();
		}
		sendCodeTask = new PhoneCodeTask(mContext);
		sendCodeTask.sendCode(phone, sendCodeCallback);
	}

	/**
	 * Exactly one of checkCode and password is sent, and the other stays null. An empty phone
	 * requires the password, otherwise the SMS code. Input that is empty after trimming shows a
	 * toast and sends nothing; for example, a password of three spaces trims to "" and shows the
	 * password toast.
	 */
	private void submitLogout(){
		String checkCode = null;
		String password = null;
		if(TextUtils.isEmpty(phone)){
			password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast("请输入正确的密码", mContext);
				return;
			}
		}else {
			checkCode = checkCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(checkCode)) {
				ToastUtil.showToast("请输入正确的验证码", mContext);
				return;
			}
		}
		// LogoutResultCallback hides this loading dialog first, whatever status comes back.
		ActionRouter.getInstance().showLoading(mContext, "正在注销账号，请稍等...");
		if (logoutTask != null) {
			logoutTask.cancel();
		}
		logoutTask = new LogoutTask(mContext);
		logoutTask.deleteAccount(checkCode, password, logoutCallback);
	}

	private void initCallBack() {
		sendCodeCallback = new LogoutCodeCallback(this);
		logoutCallback = new LogoutResultCallback(this);
	}

	private void initView(){
		imgClose = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_back");
		continueButton=(Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_continue");
		imgClose.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		// This is the same empty-phone test submitLogout uses, so passwordInput and checkCodeInput
		// are each non-null only in their own mode.
		if(TextUtils.isEmpty(phone)){
			accountViewStub = (ViewStub) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_logout_by_account");
			accountViewStub.inflate();
			passwordInput = (SDKEditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_passwd");
			passwordInput.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_border_shape"));
			usernameText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_username");
			usernameText.setText(username);
		}else{
			telViewStub = (ViewStub) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_logout_by_tel");
			telViewStub.inflate();
			checkCodeInput = (SDKEditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_check_code");
			checkCodeInput.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_border_shape"));
			usernameText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_username");
			usernameText.setText(username);

			phoneText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_phone");
			phoneText.setText(phone);

			getCodeButton=(TimeTextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_get_code");
			getCodeButton.setOnClickListener(this);
		}
		
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SessionManager.getInstance().onDialogAttached();
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// getCodeButton is null in password mode, so its branch checks for null before reading the
		// id.
		if(id==imgClose.getId()){
			ActionRouter.getInstance().closeDeleteAccountDialog();
		}else if(getCodeButton!=null&&id==getCodeButton.getId()){
			requestSmsCode();
		}else if(id==continueButton.getId()){
			submitLogout();
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView searches contentView itself rather than the window, so it can run before
		// setContentView.
		contentView=ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_delete_account");
		initView();
		initCallBack();
		setContentView(contentView);
	}
	

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Both pending tasks are cancelled whenever the dialog leaves the window, however it was
		// closed.
		SessionManager.getInstance().onDialogDetached(mContext);
		if (sendCodeTask != null) {
			sendCodeTask.cancel();
		}
		if (logoutTask != null) {
			logoutTask.cancel();
		}
	}
}
