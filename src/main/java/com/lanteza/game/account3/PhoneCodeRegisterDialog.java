/*
 * First step of phone registration: the user enters a phone number, requests a verification code,
 * and types the code in. sendPhoneCode starts the countdown on the get-code view and sends a
 * PhoneCodeTask, whose result goes to PhoneCodeResultCallback. next validates both fields and
 * passes the phone and code to the password-registration dialog through ActionRouter. The back
 * image, a cancel and the normal-register link close this dialog and route to another screen.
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
import android.widget.TextView;

import com.lanteza.game.account.PhoneCodeTask;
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
 * 手机验证对话框
 */
@SuppressLint("ValidFragment")
public class PhoneCodeRegisterDialog extends BaseDialog implements
        View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView imgBack;
    /**
     * 手机号输入
     */
    private EditText etPhone;
    /**
     * 验证码输入
     */
    private EditText codeInput;

    /**
     * 获取验证码按钮
     */
    TimeTextView getCodeTimer;
    /**
     * Created in onCreateView after initView; sendPhoneCode passes it to every code request.
     */
    private ActionCallBack callback;
    /**
     * Only the latest request is kept: a new request cancels the previous one, and onDestroy
     * cancels the last.
     */
    private PhoneCodeTask phoneCodeTask;
    private View contentView;
    /**
     * 下一步按钮
     */
    private Button nextButton;
    /**
     * 普通注册文本
     */
    private TextView registerNormalText;
    /**
     * Prefill values for the phone and code inputs, set by the constructor and written into the
     * inputs by initView; callers that pass empty strings leave the fields blank.
     */
    private String account;
    private String code;

    public PhoneCodeRegisterDialog(Context context, String account,
                                   String registerCode) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.account = account;
        code = registerCode;
    }

    /**
     * 发送手机验证码
     */
    private void sendPhoneCode() {
        // The number is checked before the countdown starts, so an invalid number neither starts
        // the countdown nor sends a request.
        String phone = etPhone.getText().toString().trim();
        if (!InputValidator.isPhoneNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号", mContext);
            return;
        }
        // 开始倒计时并请求验证码
        this.getCodeTimer.startCountDown();
        // The countdown is already running when the request is sent; if the result is not state 1,
        // the callback resets the countdown so the user can try again.
        if (this.phoneCodeTask != null) {
            this.phoneCodeTask.cancel();
        }
        phoneCodeTask = new PhoneCodeTask(mContext);
        phoneCodeTask.sendCode(phone, this.callback);
    }

    private void initCallBack() {
        callback = new PhoneCodeResultCallback(this);
    }

    private void initView() {

        imgBack = (ImageView) ResourceHelper.getInstance(mContext)
                .findViewByName(this.contentView, "lanteza_id_regist_back");
        etPhone = (EditText) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_et_label_phone");
        codeInput = (EditText) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_et_phone_code");
        getCodeTimer = (TimeTextView) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_getPhoneCode");
        nextButton = (Button) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_sendPhoneCode");
        registerNormalText = (TextView) ResourceHelper
                .getInstance(mContext).findViewByName(contentView,
                        "lanteza_id_tv_regist_normal");

        InputValidator.initEditText(etPhone);
        InputValidator.initEditText(codeInput);
        etPhone.setText(account);
        codeInput.setText(code);
    }

    /**
     * 验证码下一步
     */
    private void next() {
        String phone = etPhone.getText().toString().trim();
        if (!InputValidator.isPhoneNumber(phone)) {
            ToastUtil.showToast("请输入正确的手机号", mContext);
            return;
        }
        String codeString = this.codeInput.getText().toString().trim();
        String codeTip = InputValidator.checkVerifyCode(codeString);
        if (!TextUtils.isEmpty(codeTip)) {
            ToastUtil.showToast(codeTip, mContext);
            return;
        }

        phone = etPhone.getText().toString().trim();
        // This dialog is dismissed before the next one is shown, and the phone and code travel to
        // it only as arguments.
        ActionRouter.getInstance().dismissPhoneRegisterDialog();
        ActionRouter.getInstance().showRegisterPasswordDialog(mContext, phone, codeString);

    }

    @Override
    public void unbindListeners() {
        imgBack.setOnClickListener(null);
        getCodeTimer.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        registerNormalText.setOnClickListener(null);
    }

    @Override
    public void initListener() {

        imgBack.setOnClickListener(this);
        getCodeTimer.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        registerNormalText.setOnClickListener(this);
    }

    /**
     * A cancel takes the same path as the back image: close this dialog through the router, then
     * call UserSession.backToLogin.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ActionRouter.getInstance().dismissPhoneRegisterDialog();
        UserSession.backToLogin(mContext);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so an id that matches none of the four controls does nothing.
        int id = v.getId();
        if (id == (imgBack.getId())) {
            ActionRouter.getInstance().dismissPhoneRegisterDialog();
            UserSession.backToLogin(mContext);
        } else if (id == (this.getCodeTimer.getId())) {
            sendPhoneCode();
        } else if (id == (this.nextButton.getId())) {
            next();
        } else if (id == (this.registerNormalText.getId())) {
            // 普通注册呼出
            ActionRouter.getInstance().dismissPhoneRegisterDialog();
            ActionRouter.getInstance().openRegisterDialog(mContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        contentView = ResourceHelper.getInstance(mContext)
                .inflateLayout("lanteza_layout_dialog_reg_phone_code");
        initView();
        initCallBack();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last code request, if there is one, when the dialog is destroyed.
        if (phoneCodeTask != null) {
            phoneCodeTask.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal by any path is also passed to the router's dismissPhoneRegisterDialog.
        ActionRouter.getInstance().dismissPhoneRegisterDialog();
    }

}
