/*
 * Lets a user whose name was chosen earlier enter a new password and send it with ResetPwdTask.
 * onCreateView inflates the layout by name, finds the views and creates a ResetPwdCallBack. On
 * success, that callback reads this dialog's package-visible fields passwordEdit, userName,
 * newPassword and mContext. Submitting checks the trimmed password, shows a loading indicator and
 * replaces any running task. Back and cancel close the dialog and return to login through
 * UserSession, and the register link switches to registration.
 */
package com.lanteza.game.account3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.account.ResetPwdTask;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

//修改密码
@SuppressLint("ValidFragment")
public class ResetPwdDialog extends BaseDialog implements OnClickListener {

    /**
     * Written only by ResetPwdCallBack after a successful reset; nothing in this class reads it.
     */
    String newPassword;
    private View contentView;
    /**
     * Package-visible so the callback can pass it to UserSession.resetPassword;
     * submitResetPassword also hands it to the task.
     */
    String userName;
    EditText passwordEdit;
    private Button submitButton;
    private TextView registerLink;
    private ImageView imgBack;
    private ActionCallBack callBack;
    /**
     * Holds at most one task: a new submit cancels the old one, and onDestroy cancels the last
     * one.
     */
    private ResetPwdTask resetTask;

    public ResetPwdDialog(final Context context, final String userName) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.userName = userName;
    }

    @Override
    public void unbindListeners() {
        this.imgBack.setOnClickListener(null);
        this.submitButton.setOnClickListener(null);
        this.registerLink.setOnClickListener(null);
    }

    @Override
    public void initListener() {
        this.imgBack.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.registerLink.setOnClickListener(this);
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Returning to login goes through UserSession.backToLogin, which takes no user name, so
        // this dialog passes none to the login form.
        ActionRouter.getInstance().closeResetDialog();
        UserSession.backToLogin(mContext);
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == this.imgBack.getId()) {
            ActionRouter.getInstance().closeResetDialog();
            UserSession.backToLogin(mContext);
        } else if (id == this.submitButton.getId()) {
            this.submitResetPassword();
        } else if (id == this.registerLink.getId()) {
            ActionRouter.getInstance().closeResetDialog();
            ActionRouter.getInstance().openRegisterDialog(mContext);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_reset_pwd");
        this.initView();
        this.initCallBack();
        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.resetTask != null) {
            this.resetTask.cancel();
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Reports every dismissal to the router, including cancel and the click paths that have
        // already closed the dialog.
        ActionRouter.getInstance().closeResetDialog();
    }

    private void submitResetPassword() {
        // Trimmed before the check and the send. The callback trims the field again on success, so
        // the saved value matches the sent one only if the field was not edited in between.
        String nextpassword = passwordEdit.getText().toString().trim();
        String etError = InputValidator.checkPassword(nextpassword);
        if (!TextUtils.isEmpty(etError)) {
            ToastUtil.showToast(etError, mContext);
            return;
        }
        // Stays on screen until ResetPwdCallBack dismisses it, which it does on failure as well as
        // on success.
        ActionRouter.getInstance().showLoading(mContext, "正在提交...");
        if (this.resetTask != null) {
            this.resetTask.cancel();
        }
        this.resetTask = new ResetPwdTask(this.mContext);
        this.resetTask.execute(userName, nextpassword, this.callBack);
    }

    private void initCallBack() {
        // The callback keeps this dialog so it can read passwordEdit and userName when the result
        // arrives.
        this.callBack = new ResetPwdCallBack(this);
    }

    private void initView() {
        this.imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_iv_back");
        this.passwordEdit = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_update_pwd_et_pwd");
        this.submitButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_update_btn_pwd");
        this.registerLink = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_regist_normal");
        InputValidator.initEditText(passwordEdit);
    }
}
