/*
 * Lets the user recover a password by phone: the user requests a code, enters it, then submits
 * both to look up the usernames tied to that number. Clicks go through onClick to sendCode or
 * next, and each of these validates the phone number first. Each keeps at most one task of its
 * kind by cancelling the previous one. Results come back through ResendCodeCallBack, which may
 * reset the countdown on resendCodeView, and UserNameCallBack, which picks the next dialog. The
 * back arrow or a cancel closes this dialog and returns to login.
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

import com.lanteza.game.account.PhoneCodeTask;
import com.lanteza.game.account.UserNameListTask;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 通过手机找回密码对话框
 */
@SuppressLint("ValidFragment")
public class FindPwdByPhoneDialog extends BaseDialog implements View.OnClickListener {

	/** 布局*/
	private View contentView;
	/** 返回*/
	private ImageView imgBack;
	/** 手机号码*/
	private EditText phoneEdit;
	/** 验证码*/
	private EditText codeEdit;
	/** 重发验证码*/
	TimeTextView resendCodeView;
	/** 提交*/
	private Button submitButton;
	/** 用户名任务*/
	private UserNameListTask submitTask;
	/** 提交回调*/
	private ActionCallBack submitCallBack;
	/** 发送验证码任务*/
	private PhoneCodeTask sendCodeTask;
	/** 发送验证码回调*/
	private ActionCallBack sendCodeCallBack;

	public FindPwdByPhoneDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 初始化回调函数
	 */
	private void initCallBack() {
		// Both callbacks hold this dialog, which gives them access to resendCodeView and mContext.
		sendCodeCallBack = new ResendCodeCallBack(this);
		submitCallBack = new UserNameCallBack(this);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_iv_back");
		phoneEdit = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_findpwd_index_et_phone");
		codeEdit = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_veri_code");
		resendCodeView = (TimeTextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_resend_veri_code");
		submitButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_findpwd_verify_btn_submit");
	}

	/**
	 * 下一步
	 */
	private void next() {
		String phoneNo = phoneEdit.getText().toString();
		// The phone is checked before the code, so an invalid phone shows only the phone message
		// even if the code is also wrong.
		if (!InputValidator.isPhoneNumber(phoneNo)) {
			ToastUtil.showToast("请输入正确的手机号", mContext);
			return;
		} else {
			String phoneCode = codeEdit.getText().toString();
			// checkVerifyCode returns an error text, and an empty result means the code passed.
			String msg = InputValidator.checkVerifyCode(phoneCode);
			if (!TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(msg, mContext);
				return;
			} else {
				// UserNameCallBack calls dismissProgressDialog when the lookup result arrives.
				ActionRouter.getInstance().showLoading(mContext, "数据加载中，请稍候");
				// Cancelling the earlier submit keeps only one lookup running when submit is
				// tapped again.
				if (submitTask != null) {
					submitTask.cancelTask();
				}
				submitTask = new UserNameListTask(mContext);
				submitTask.execute(phoneNo, phoneCode, submitCallBack);
			}
		}

	}

	/**
	 * 发送验证码
	 * 
	 * @param phoneNum
	 *            手机号码
	 */
	private void sendCode(String phoneNum) {
		if (!InputValidator.isPhoneNumber(phoneNum)) {
			ToastUtil.showToast("请输入正确的手机号", mContext);
			return;
		} else {
			// The countdown starts before the request is sent, and ResendCodeCallBack resets it if
			// the send does not return flag 1.
			resendCodeView.startCountDown();
			if (sendCodeTask != null) {
				sendCodeTask.cancel();
			}
			sendCodeTask = new PhoneCodeTask(mContext);
			sendCodeTask.sendCode(phoneNum, sendCodeCallBack);
		}
	}

	@Override
	public void unbindListeners() {
		imgBack.setOnClickListener(null);
		resendCodeView.setOnClickListener(null);
		submitButton.setOnClickListener(null);
	}

	@Override
	public void initListener() {
		imgBack.setOnClickListener(this);
		resendCodeView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A cancel takes the same path as the back arrow: close through ActionRouter, then go back
		// to login.
		ActionRouter.getInstance().dismissFindPwdDialog();
		UserSession.backToLogin(mContext);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == imgBack.getId()) {
			ActionRouter.getInstance().dismissFindPwdDialog();
			UserSession.backToLogin(mContext);
		} else if (id == resendCodeView.getId()) {
			// The phone field is read at click time, so the code goes to whatever number is typed
			// at that moment.
			sendCode(phoneEdit.getText().toString());
		} else if (id == submitButton.getId()) {
			next();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView finds views inside contentView, so it must follow inflation. The callbacks are
		// created here so they exist before any task can need them.
		contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_find_pwd_by_phone");
		initView();
		initCallBack();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sendCodeTask != null) {
			sendCodeTask.cancel();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Every dismissal clears the dialog through ActionRouter, but only cancel and the back
		// arrow also return to login.
		ActionRouter.getInstance().dismissFindPwdDialog();
	}

}
