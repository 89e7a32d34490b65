/*
 * Registration with an account and password. The account field is prefilled with a generated name.
 * register validates both fields, shows a loading indicator and starts a register task over the
 * protocol that GameConstants.useHttp selects, sending the real name and ID card held in
 * UserSession. RegisterResultCallback receives the result. The back image and a cancel clear the
 * session and return to login, the link switches to phone registration, and the ID card tip opens
 * the ID card dialog.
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

import com.lanteza.game.account.HttpRegisterTask;
import com.lanteza.game.account.LegacyRegisterTask;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.DateUtil;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Date;

/**
 * 普通注册对话框
 */
@SuppressLint("ValidFragment")
public class RegisterDialog extends BaseDialog implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private ImageView imgBack;
    /**
     * 账号输入
     */
    private EditText accountInput;
    /**
     * 密码输入
     */
    private EditText passwordInput;
    /**
     * Created in onCreateView; both task types report their result to it.
     */
    private ActionCallBack callback;
    /**
     * Only one of the two task fields is used, as GameConstants.useHttp selects, and each new
     * attempt cancels the previous task of that type.
     */
    private LegacyRegisterTask legacyRegisterTask;
    private HttpRegisterTask httpRegisterTask;
    private View contentView;
    /**
     * 注册按钮
     */
    private Button registerButton;
    /**
     * 普通注册文本
     */
    private TextView registerNormalText;
    /**
     * idcard提示
     */
    private TextView idCardTipText;

    public RegisterDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 注册方法
     */
    private void register() {
        // The trimmed inputs are checked in order, account first and then password; the first
        // non-empty tip is shown as a toast and nothing is sent.
        String account = accountInput.getText().toString().trim();
        String accountTip = InputValidator.checkRegisterAccount(account);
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

        // The loading indicator is shown before the task starts; RegisterResultCallback hides it
        // with dismissProgressDialog whatever the result state is.
        ActionRouter.getInstance().showLoading(mContext, "注册中，请稍候...");
        // 注册
        if (GameConstants.useHttp) {
            if (this.httpRegisterTask != null) {
                this.httpRegisterTask.cancel();
            }
            httpRegisterTask = new HttpRegisterTask(mContext);
            // realName and idCard are read from UserSession at the moment of the click, so
            // whatever the session holds then is what gets sent.
            httpRegisterTask.execute(account, passwordString, "",
                    UserSession.realName, UserSession.idCard, true,
                    callback);
        } else {
            if (this.legacyRegisterTask != null) {
                this.legacyRegisterTask.cancel();
            }
            legacyRegisterTask = new LegacyRegisterTask(mContext);
            legacyRegisterTask.execute(account, passwordString, "",
                    UserSession.realName, UserSession.idCard, true,
                    callback);
        }

    }

    private void initCallBack() {
        callback = new RegisterResultCallback(this);
    }

    private void initView() {

        imgBack = (ImageView) ResourceHelper.getInstance(mContext)
                .findViewByName(this.contentView, "lanteza_id_iv_back");
        accountInput = (EditText) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_loginaccount2");
        passwordInput = (EditText) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_loginpassword2");
        registerButton = (Button) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_login2");
        registerNormalText = (TextView) ResourceHelper
                .getInstance(mContext).findViewByName(contentView,
                        "lanteza_id_tv_regist_normal");
        idCardTipText = (TextView) ResourceHelper
                .getInstance(mContext).findViewByName(contentView,
                        "lanteza_id_tv_tiptoIdcard");

        InputValidator.initEditText(accountInput);
        InputValidator.initEditText(passwordInput);

        // Example: at 12:30:45 the yyyyMMddHHmmss string ends in 123045. substring(8) drops the
        // eight date digits and keeps those six, so the account is two DateUtil.randomLetter
        // results followed by 123045. Accounts generated in the same second differ only in those
        // two characters.
        String currentTime = DateUtil.format(new Date(),
                "yyyyMMddHHmmss");
        String account = ("" + DateUtil.randomLetter()
                + DateUtil.randomLetter()
                + currentTime.substring(8, currentTime.length()));
        accountInput.setText(account);

    }

    @Override
    public void unbindListeners() {
        imgBack.setOnClickListener(null);
        registerButton.setOnClickListener(null);
        registerNormalText.setOnClickListener(null);
        idCardTipText.setOnClickListener(null);
    }

    @Override
    public void initListener() {

        imgBack.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        registerNormalText.setOnClickListener(this);
        idCardTipText.setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The session is cleared before returning to login, so a later registration does not carry
        // over the earlier real name and ID card.
        super.onCancel(dialog);
        UserSession.clear();
        ActionRouter.getInstance().dismissRegisterDialog();
        UserSession.backToLogin(mContext);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==(imgBack.getId())) {
            UserSession.clear();
            ActionRouter.getInstance().dismissRegisterDialog();
            UserSession.backToLogin(mContext);
        }else if (id==(this.registerButton.getId())) {
            register();
        }else if (id==(this.registerNormalText.getId())) {
            // Switching to phone registration also clears the session first.
            UserSession.clear();
            ActionRouter.getInstance().dismissRegisterDialog();
             ActionRouter.getInstance().showPhoneRegisterDialog(mContext,"","");
        }else if (id==(this.idCardTipText.getId())) {
            // The ID card dialog opens on top without closing this one. It is passed the session
            // real name and ID card.
            ActionRouter.getInstance().showIdCardDialog(mContext, null, 3, false, UserSession.realName,
                    UserSession.idCard,null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        contentView = ResourceHelper.getInstance(mContext)
                .inflateLayout("lanteza_layout_dialog_regist_normal");
        initView();
        initCallBack();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the task of the protocol currently selected by GameConstants.useHttp is cancelled.
        if (GameConstants.useHttp) {
            if (httpRegisterTask != null) {
                this.httpRegisterTask.cancel();
            }
        } else {
            if (legacyRegisterTask != null) {
                this.legacyRegisterTask.cancel();
            }
        }

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
