/*
 * Receives the personal-info result that UpdatePwdDialog requests in onCreate, and sets the dialog
 * up for one of its two password-change routes. On 1 it stores the bound phone, toggles the rows,
 * and only then wires the dialog's click listeners. On any other code it clears the phone, shows a
 * toast and closes the dialog.
 */
package com.lanteza.game.account2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class BindPhoneCallback implements ActionCallBack {
    final UpdatePwdDialog dialog;

    BindPhoneCallback(final UpdatePwdDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int requestCode, final Object responseMessage) {
        if (requestCode == 1) {
            // On 1 the response is cast to PersonalInfo, so any other type there would throw
            // ClassCastException.
            final PersonalInfo info = (PersonalInfo) responseMessage;
            this.dialog.bindPhone = info.getBindPhone();
            // With no bound phone, the original-password row shows and the code row and its
            // divider are hidden.
            if (TextUtils.isEmpty(this.dialog.bindPhone)) {
                this.dialog.originalPwdLayout.setVisibility(View.VISIBLE);
                this.dialog.phoneCodeLayout.setVisibility(View.GONE);
                this.dialog.codeLine.setVisibility(View.GONE);
            }
            else {
                this.dialog.originalPwdLayout.setVisibility(View.GONE);
                this.dialog.phoneCodeLayout.setVisibility(View.VISIBLE);
                this.dialog.codeLine.setVisibility(View.VISIBLE);
            }
            // Listeners are attached only here, so the dialog's buttons do nothing until bindPhone
            // is known and submit can pick its route.
            this.dialog.initListener();
        }
        else {
            // Clearing bindPhone on failure keeps a stale value from steering a later submit.
            this.dialog.bindPhone = null;
            ToastUtil.showToast(this.dialog.mContext, "\u83b7\u53d6\u7ed1\u5b9a\u4fe1\u606f\u5931\u8d25\uff0c \u8bf7\u7a0d\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT);
            ActionRouter.getInstance().dismissUpdatePwdDialog();
        }
    }
}
