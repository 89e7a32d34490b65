/*
 * Shows the last registration step, where the user enters a password for the account and code
 * gathered earlier, and sends all three to the server. onCreateView inflates the layout by
 * resource name, looks up the views and builds the result callback. initListener reads those
 * views, so it needs onCreateView to have run first. Submitting checks the password, shows a
 * loading indicator and starts either an HTTP task or a legacy task, chosen by
 * GameConstants.useHttp. RegisterPwdCallBack receives the result, while back, cancel and the
 * register link pass control to ActionRouter.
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

import com.lanteza.game.account.HttpRegisterTask;
import com.lanteza.game.account.LegacyRegisterTask;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.constant.GameConstants;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

//设置密码
@SuppressLint("ValidFragment")
public class RegisterPwdDialog extends BaseDialog implements OnClickListener {

    /**
     * Root of the inflated layout; initView searches inside it by resource name for every child
     * view this dialog uses.
     */
    private View contentView;

    private ImageView imgBack;

    private Button submitButton;

    private TextView registerLink;

    private EditText passwordEdit;
    /**
     * Account and code come from the earlier step. They are sent unchanged with the password; the
     * account is handed back to the login dialog when the user leaves.
     */
    private String account;
    private String code;
    /**
     * Each submit uses only one of these two tasks, chosen by GameConstants.useHttp. A new submit
     * replaces the task, and onDestroy cancels it.
     */
    private LegacyRegisterTask legacyRegisterTask;
    private HttpRegisterTask registerTask;
    /**
     * Created in onCreateView, so it stays null until the view exists. Both task types report
     * their result to it.
     */
    private ActionCallBack callBack;


    /**
     * Only keeps account and code here; the views and the callback are built later, in
     * onCreateView.
     */
    public RegisterPwdDialog(final Context context, final String account, final String code) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.account = account;
        this.code = code;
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

    /**
     * Cancelling the dialog closes it through the router and reopens login with the account filled
     * in and an empty password field.
     */
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        ActionRouter.getInstance().dismissRegisterPwdDialog();
        ActionRouter.getInstance().showLoginDialog(mContext, account, "");
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        // Tells the three clickable views apart by comparing the clicked view's id with each of
        // their ids.
        if (id == this.imgBack.getId()) {
            ActionRouter.getInstance().dismissRegisterPwdDialog();
            // String.valueOf turns a null account into the text "null", while onCancel passes it
            // as it is. The SMS code is no password, so the login form opens without one.
            ActionRouter.getInstance().showLoginDialog(mContext, String.valueOf(account), "");
        } else if (id == this.submitButton.getId()) {
            this.submitRegistration();
        } else if (id == this.registerLink.getId()) {
            // Drops the password typed here and switches to the register dialog through the
            // router.
            ActionRouter.getInstance().dismissRegisterPwdDialog();
            ActionRouter.getInstance().openRegisterDialog(mContext);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The layout is found by name. initView must come next because it searches contentView.
        // initCallBack must run before any submit, since the tasks receive callBack.
        this.contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_reg_set_pwd");
        this.initView();
        this.initCallBack();
        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same flag as submitRegistration to pick which of the two tasks to cancel.
        if (GameConstants.useHttp) {
            if (this.registerTask != null) {
                registerTask.cancel();
            }
        } else {
            if (this.legacyRegisterTask != null) {
                this.legacyRegisterTask.cancel();
            }
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ActionRouter.getInstance().dismissRegisterPwdDialog();
    }

    private void submitRegistration() {
        // The password is trimmed, so leading and trailing spaces are removed before both the
        // check and the send.
        String password = passwordEdit.getText().toString().trim();
        String error = InputValidator.checkPassword(password);
        // checkPassword returns a message; TextUtils.isEmpty treats both null and "" as valid. Any
        // message is shown as a toast, and nothing is sent.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error, mContext);
            return;
        }
        // RegisterPwdCallBack hides this loading indicator when a result arrives.
        ActionRouter.getInstance().showLoading(mContext, "注册中，请稍候...");
        if (GameConstants.useHttp) {
            // A task still held from an earlier tap is cancelled first, so this dialog keeps a
            // reference only to the newest request.
            if (this.registerTask != null) {
                registerTask.cancel();
            }
            registerTask = new HttpRegisterTask(mContext);
            registerTask.execute(account, password, code, null, null,false, callBack);
        } else {
            if (this.legacyRegisterTask != null) {
                this.legacyRegisterTask.cancel();
            }
            this.legacyRegisterTask = new LegacyRegisterTask(this.mContext);
            legacyRegisterTask.execute(account, password, code, null, null,false, callBack);
        }
    }

    private void initCallBack() {
        this.callBack = new RegisterPwdCallBack(this);
    }

    private void initView() {
        imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_regist_back");
        passwordEdit = (EditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_loginpassword2");
        submitButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_login2");
        registerLink = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_regist_normal");
        InputValidator.initEditText(passwordEdit);
    }
}
