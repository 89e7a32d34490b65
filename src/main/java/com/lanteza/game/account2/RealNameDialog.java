/*
 * Dialog that collects a real name and an ID card number. Submitting checks both locally. In mode
 * 3 it then saves them on the device and closes; in any other mode it sends them through
 * RealNameRequest under a progress dialog, and RealNameCallback records the result in
 * isIdVerified. Closing by the back icon or by cancelling goes through dismissWithResult, which in
 * mode 2 tells the caller whether verification succeeded.
 */
package com.lanteza.game.account2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanteza.game.base.BaseDialog2;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.request.RealNameRequest;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.DeviceUtil;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.plugin.SDKEditText;
import com.ylwl.fixpatch.AntilazyLoad;

public class RealNameDialog extends BaseDialog2 implements
        DialogInterface.OnCancelListener, View.OnClickListener {

    private ActionCallBack callback;
    private View contentView;
    private TextView errorText;
    private SDKEditText idCardEdit;
    private SDKEditText nameEdit;
    private Button submitButton;
    private ImageView backView;
    private String name;
    private String idCard;
    private ActionCallBack verifyCallback;
    /**
     * Set by the caller and cleared by RealNameCallback once verification succeeds.
     */
    boolean needVerify;
    View verifyingLayout;
    View successView;
    /**
     * 1:默认<br>
     * 2:表示来源于支付窗口的判断<br>
     * 3:实名信息只保存在本地，不提交
     */
    int mode = 1;

    /**
     * Set by RealNameCallback, and decides which result code dismissWithResult sends in mode 2.
     */
    boolean isIdVerified;

    /**
     * Holds the latest submission request; RealNameCancelListener and onDetachedFromWindow cancel
     * it.
     */
    RealNameRequest verifyTask;
    private String username = "";

    /**
     * name and idCard only prefill the input fields. A submission reads the fields, and the user
     * name it sends comes from UserSession.
     */
    public RealNameDialog(Context context, ActionCallBack callback, int mode, boolean needVerify, String name, String idCard, String username) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.callback = callback;
        this.mode = mode;
        this.needVerify = needVerify;
        this.name = name;
        this.idCard = idCard;
        this.username = username;
        this.isIdVerified = false;
    }

    /**
     * Modes 1 and 3 just close the dialog through ActionRouter. Mode 2 closes it too, then calls
     * back with code 1 if verified, or shows a cancel-payment toast and calls back with code 3.
     * Any other mode leaves the dialog open.
     */
    private void dismissWithResult() {
        if (mode == 1) {
            ActionRouter.getInstance().closeRealNameDialog();

        } else if (mode == 2) {
            if (isIdVerified) {
                ActionRouter.getInstance().closeRealNameDialog();
                callback.onActionResult(1,
                        null);
            } else {
                ToastUtil.showToast(mContext,
                        "取消支付（" + "请先进行实名认证" + "）", Toast.LENGTH_SHORT);
                ActionRouter.getInstance().closeRealNameDialog();
                callback.onActionResult(3,
                        null);
            }
        } else if (mode == 3) {
            ActionRouter.getInstance().closeRealNameDialog();
        }

    }

    /**
     * Inputs are trimmed, then checked in order, stopping at the first failure: name, ID card
     * format, then adult ID card. For example, an ID that passes the format check but fails
     * isAdultIdCard gets the third message.
     */
    private void commit() {
        String nameInput = nameEdit.getText().toString().trim();
        String idCardInput = idCardEdit.getText().toString().trim();
        if (!InputValidator.isValidName(nameInput)) {
            errorText.setText("！请输入真实姓名");
            errorText.setVisibility(View.VISIBLE);
        } else if (!InputValidator.isValidIdCard(idCardInput)) {
            errorText.setText("！请输入真实身份证号码");
            errorText.setVisibility(View.VISIBLE);
        } else if (!InputValidator.isAdultIdCard(idCardInput)) {
            errorText.setText("！请输入成人身份证号码");
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);

            if (mode == 3) {
                UserSession.saveRealNameInfo(nameInput, idCardInput);
                ActionRouter.getInstance().closeRealNameDialog();
            } else {
                // A new result callback is made for each submission. The cancel listener on the
                // progress dialog lets the user abort the request by cancelling that dialog.
                initCallBack();
                Dialog progress = ActionRouter.getInstance().showLoading(mContext,
                        "正在提交实名信息，请稍后...");
                verifyTask = new RealNameRequest(mContext);
                verifyTask.submit(UserSession.getUserInfo().getUserName(), idCardInput, nameInput, verifyCallback);
                progress.setOnCancelListener(new RealNameCancelListener(this));
            }
        }
    }

    private void initCallBack() {
        verifyCallback = new RealNameCallback(this);
    }

    private void initListener() {
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Cancelling this dialog, for example with the back key since it is cancelable, takes the
        // same path as the back icon.
        setOnCancelListener(this);

    }

    private void initView() {
        setCancelable(true);
        nameEdit = (SDKEditText) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_et_name");
        idCardEdit = (SDKEditText) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_et_idcard");
        submitButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_bnt_submit");
        errorText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_tv_errmsg");
        backView = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_back");
        verifyingLayout = ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_layout_shiminging");
        successView = ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_imageView_check_success");

        backView.setVisibility(View.VISIBLE);
        nameEdit.setText(name);
        idCardEdit.setText(idCard);
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SessionManager.getInstance().onDialogAttached();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        dismissWithResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == backView.getId()) {

            dismissWithResult();

        } else if (id == submitButton.getId()) {
            DeviceUtil.hideKeyboard(mContext,
                    submitButton);
            commit();
        }
    }

    /**
     * initView must run before initListener, which binds the views that initView finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ResourceHelper.getInstance(mContext).inflateLayout(
                "lanteza_layout_dialog_idcard_layout");
        setContentView(contentView);
        initView();
        initListener();
    }

    /**
     * Cancels any submission still pending before reporting the detach to SessionManager.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (verifyTask != null) {
            verifyTask.cancel();
        }
        SessionManager.getInstance().onDialogDetached(mContext);
    }

}
