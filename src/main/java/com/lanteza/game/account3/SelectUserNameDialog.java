/*
 * Lists the user names passed in so the user can pick one before resetting a password, then opens
 * ResetPwdDialog for that name. The selection is stored on the UserName objects themselves as an
 * isSelect flag of "1" or "0", which the adapter displays and next() reads. Tapping a row updates
 * the flags, confirm takes the first flagged name, and back or cancel return to login through
 * UserSession. The list given to the constructor is kept by reference and changed in place.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.lanteza.game.adapter.UserNameAdapter;
import com.lanteza.game.base.BaseDialog;
import com.lanteza.game.bean.UserName;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.NoScrollListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

//查找密码-选择用户名
@SuppressLint("ValidFragment")
public class SelectUserNameDialog extends BaseDialog implements OnClickListener, OnItemClickListener {

    private View contentView;
    /**
     * The same list object goes to UserNameAdapter, so changes to the flags here show in the rows
     * once notifyDataSetChanged runs.
     */
    private ArrayList<UserName> userNames;
    private ImageView imgBack;
    private NoScrollListView userListView;
    private UserNameAdapter userAdapter;
    private Button confirmButton;

    public SelectUserNameDialog(final Context context, final ArrayList<UserName> userNames) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.userNames = userNames;
    }

    @Override
    public void unbindListeners() {
        this.imgBack.setOnClickListener(null);
        this.confirmButton.setOnClickListener(null);
        this.userListView.setOnItemClickListener(null);
    }

    @Override
    public void initListener() {
        this.imgBack.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.userListView.setOnItemClickListener(this);
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        ActionRouter.getInstance().closeSelectDialog();
        UserSession.backToLogin(this.mContext);
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == this.imgBack.getId()) {
            ActionRouter.getInstance().closeSelectDialog();
            UserSession.backToLogin(this.mContext);
        } else if (id == this.confirmButton.getId()) {
            this.next();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_find_pwd_select_usename");
        this.initView();
        return this.contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ActionRouter.getInstance().closeSelectDialog();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Leaves exactly one entry at "1", the one at the tapped position, and sets every other
        // entry to "0", so tapping another row moves the selection. Example: tapping position 2 in
        // a list of four sets the flags to 0, 0, 1, 0.
        for (int i = 0; i < this.userNames.size(); ++i) {
            if (i == position) {
                this.userNames.get(i).setIsSelect("1");
            } else {
                this.userNames.get(i).setIsSelect("0");
            }
        }
        // Needed because the flags changed on the shared objects without going through the
        // adapter, so the rows must be redrawn to show the new selection.
        this.userAdapter.notifyDataSetChanged();
    }

    private void initView() {
        this.imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_iv_back");
        this.userListView = (NoScrollListView) ResourceHelper.getInstance(this.mContext).findViewByName(this.contentView, "lanteza_id_username_chit_list");
        this.confirmButton = (Button) ResourceHelper.getInstance(this.mContext).findViewByName(this.contentView, "lanteza_id_select_name_bt");
        // The adapter is built on the same list object, so it and this dialog read the same flags.
        this.userAdapter = new UserNameAdapter(this.mContext, this.userNames);
        this.userListView.setAdapter(this.userAdapter);
    }

    private void next() {
        // Starts as null, so both cases reach the toast below: no flagged entry at all, and a
        // flagged entry with an empty user name.
        String selectName = null;
        for (final UserName userName : this.userNames) {
            // Scans in list order and stops at the first flag equal to "1". Before any row is
            // tapped, the flags hold whatever values the caller set.
            if (userName.getIsSelect().equals("1")) {
                selectName = userName.getUsername();
                break;
            }
        }
        if (TextUtils.isEmpty(selectName)) {
            ToastUtil.showToast("请选择一个用户名", mContext);
            return;
        }
        // Closes this dialog first, then opens the reset dialog, where the chosen name becomes its
        // userName.
        ActionRouter.getInstance().closeSelectDialog();
        ActionRouter.getInstance().showResetPwdDialog(this.mContext, selectName);
    }
}
