/*
 * Shows the account's masked phone and user name in a full-screen dialog and hands off to the
 * bind-safety dialog. onCreate inflates the layout by name. initView then looks up and fills the
 * views, and initListener wires the back and continue buttons, so the views must be found before
 * listeners are set. Both buttons close this dialog through ActionRouter. Continue then opens
 * BindSafetyDialog with the same phone and user name this dialog was built with.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 账户安全对话框
 */
public class AccountSafetyDialog extends BaseFullScreenDialog implements View.OnClickListener {
    private View contentView;
    private ImageView imgBack;
    private TextView tvTtitle;
    /**
     * Shown masked and passed on unchanged to BindSafetyDialog. When it is null or empty, the
     * phone view keeps whatever text the layout gives it.
     */
    private String phoneNumber;
    private String userName;

    private TextView tvPhone;
    private TextView tvUsername;
    private Button btnContinue;

    public AccountSafetyDialog(Context context, String phoneNumber, String userName) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.phoneNumber = phoneNumber;
        this.userName = userName;
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    private void initView() {
        setCancelable(true);
        imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_back");
        tvTtitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_title");
        tvTtitle.setText("设置密保");
        imgBack.setVisibility(View.VISIBLE);

        tvPhone = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_phone");
        tvUsername = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_username");
        btnContinue = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_continue");

        // Masking needs at least 8 characters, because substring(4, 8) throws on shorter input.
        // For 12345678901 the characters 5678 become ****, giving 1234****901.
        if (!TextUtils.isEmpty(phoneNumber)) {
            tvPhone.setText(phoneNumber.replace(phoneNumber.substring(4, 8), "****"));
        }
        tvUsername.setText(userName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {
            ActionRouter.getInstance().dismissAccountSafetyDialog();
        } else if (id == btnContinue.getId()) {
            // This dialog is dismissed before BindSafetyDialog is requested, and the new dialog
            // gets the original unmasked phone, not the text shown here.
            ActionRouter.getInstance().dismissAccountSafetyDialog();
            ActionRouter.getInstance().showBindSafetyDialog(mContext, phoneNumber, userName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_account_seafety");
        setContentView(contentView);
        initView();
        initListener();

    }
}
