/*
 * Lets the user change the account password by one of two routes, chosen by whether a phone is
 * bound. onCreate loads personal info, and BindPhoneCallback then stores bindPhone, shows either
 * the original-password row or the code row, and only then wires the click listeners. submit
 * checks the new password pair, then verifies either the original password or the SMS code. Both
 * routes continue into PasswordUpdateTask, whose result ChangePwdCallback handles. Package-private
 * fields let those callback classes read inputs and toggle views.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanteza.game.account.CodeVerifyTask;
import com.lanteza.game.account.PasswordUpdateTask;
import com.lanteza.game.account.PhoneCodeTask;
import com.lanteza.game.account.UserInfoTask;
import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 修改密码对话框。
 */
public class UpdatePwdDialog extends BaseFullScreenDialog implements  View.OnClickListener{

    private EditText originalPwdInput;
    /**
     * Package-private so CodeVerifyCallback and OriginalPwdVerifyCallback can read it. They read
     * the new password when their request returns, not when submit runs.
     */
    EditText newPwdInput;
    private EditText confirmPwdInput;
    private EditText codeInput;

    private View contentView;
    private Button confirmButton;

    /**
     * Package-private because both verify callbacks pass it to the update request they start.
     */
    ActionCallBack sendUpdateCallback;
    private ActionCallBack sendCodeCallback;
    private ActionCallBack codeVerifyCallback;
    private ActionCallBack verifyPwdCallback;
    private ActionCallBack personalInfoCallback;
    /**
     * Assigned by CodeVerifyCallback and OriginalPwdVerifyCallback, not by this class.
     */
    PasswordUpdateTask updatePwdRequest;
    private CodeVerifyTask codeVerifyRequest;
    private UserInfoTask personalInfoRequest;
    private PhoneCodeTask sendCodeRequest;
    private UserInfoTask verifyPwdRequest;

    private ImageView imgBack;
    private TextView tvTtitle;
    /**
     * Package-private so GetCodeCallback can reset its countdown after a failed send.
     */
    TimeTextView getCodeView;
    /**
     * Toggled by BindPhoneCallback, so once info loads exactly one of this row and phoneCodeLayout
     * is visible.
     */
    LinearLayout originalPwdLayout;
    LinearLayout phoneCodeLayout;
    View codeLine;
    /**
     * Null until personal info loads. An empty value selects the original-password route, and a
     * non-empty one selects the code route and is where codes are sent.
     */
    String bindPhone;

    public UpdatePwdDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Loads the session user so BindPhoneCallback can learn the bound phone. Until that result
     * arrives, no click listeners are set.
     */
    private void loadPersonalInfo() {
        personalInfoRequest = new UserInfoTask(mContext);
        personalInfoRequest.load(UserSession.getUserInfo(), personalInfoCallback);
    }

    /**
     * The new-password check runs first on both routes, so a bad pair is reported before the
     * original password or code is looked at.
     */
    private void submit() {
        String pwdError = InputValidator.checkPassword(newPwdInput.getText().toString(), confirmPwdInput.getText().toString());
        if (!TextUtils.isEmpty(pwdError)) {
            ToastUtil.showToast(mContext, pwdError, Toast.LENGTH_SHORT);
            return;
        }
        // TextUtils.isEmpty treats null as empty, so a failed or missing phone also takes this
        // route, which requires a typed original password.
        if (TextUtils.isEmpty(bindPhone)) {
            String originalPwd = originalPwdInput.getText().toString();
            if (TextUtils.isEmpty(originalPwd)) {
                ToastUtil.showToast(mContext, "请输入原始密码", Toast.LENGTH_SHORT);
                return;
            }
            ActionRouter.getInstance().showLoading(mContext, "正在修改...");
            // The typed original password is set on a copy of the session user and loaded, so a
            // wrong guess stays out of the session. OriginalPwdVerifyCallback continues only when
            // this returns 1.
            verifyPwdRequest = new UserInfoTask(mContext);
            UserInfo userInfo = new UserInfo(UserSession.getUserInfo(), false);
            userInfo.setPassword(originalPwd);
            verifyPwdRequest.load(userInfo, verifyPwdCallback);
        } else {
            // The code is checked locally first. A rejected format shows InputValidator's message,
            // and no request is sent.
            final String code = codeInput.getText().toString();
            String codeError = InputValidator.checkVerifyCode(code);
            if (!TextUtils.isEmpty(codeError)) {
                ToastUtil.showToast(mContext, codeError, Toast.LENGTH_SHORT);
                return;
            }
            // This loading dialog is dismissed by CodeVerifyCallback on failure, or by
            // ChangePwdCallback after the update.
            ActionRouter.getInstance().showLoading(mContext, "正在修改...");
            // CodeVerifyCallback handles this code-verification result.
            codeVerifyRequest = new CodeVerifyTask(mContext);
            codeVerifyRequest.verify(bindPhone, code, codeVerifyCallback);
        }
    }

    /**
     * Must run before loadPersonalInfo, which hands personalInfoCallback to the request.
     */
    private void initCallBack() {
        personalInfoCallback = new BindPhoneCallback(this);
        sendCodeCallback = new GetCodeCallback(this);
        codeVerifyCallback = new CodeVerifyCallback(this);
        sendUpdateCallback = new ChangePwdCallback(this);
        verifyPwdCallback = new OriginalPwdVerifyCallback(this);
    }

    /**
     * Package-private so BindPhoneCallback can call it after info loads. onCreate does not call
     * it.
     */
    final void initListener() {
        imgBack.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initView() {
        setCancelable(true);
        imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_back");
        tvTtitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_title");
        tvTtitle.setText("修改密码");
        imgBack.setVisibility(View.VISIBLE);

        originalPwdInput = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_update_pwd_original_pwd");
        newPwdInput = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_update_pwd_new_pwd");
        confirmPwdInput = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_update_pwd_confirm_pwd");
        codeInput = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_update_pwd_code");
        confirmButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_update_pwd_confirm");
        getCodeView = (TimeTextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_getCode");
        originalPwdLayout = (LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_ll_original_pwd");
        phoneCodeLayout = (LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_ll_phone_code");
        codeLine = ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_line_code");

        InputValidator.initEditText(originalPwdInput);
        InputValidator.initEditText(newPwdInput);
        InputValidator.initEditText(confirmPwdInput);
        InputValidator.initEditText(codeInput);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {
            ActionRouter.getInstance().dismissUpdatePwdDialog();
        } else if (id == getCodeView.getId()) {
            // The countdown starts before the request. A still-held earlier send is cancelled
            // before the new one is made.
            getCodeView.startCountDown();
            if (sendCodeRequest != null) {
                sendCodeRequest.cancel();
            }
            sendCodeRequest = new PhoneCodeTask(mContext);
            // Uses bindPhone as loaded. The code row holding this view is visible only when that
            // value is non-empty.
            sendCodeRequest.sendCode(bindPhone, sendCodeCallback);
        } else if (id == confirmButton.getId()) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are not set here. BindPhoneCallback sets them once personal info arrives, and
        // a failed load closes the dialog instead.
        contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_update_pwd");
        setContentView(contentView);
        initView();
        initCallBack();
        loadPersonalInfo();
    }
}
