/*
 * Submits a phone binding from BindSafetyDialog's code stage. It reads the code from the owner's
 * shared input field into inputCode and validates it. On success it shows a loading dialog and
 * starts PhoneBindTask with the user name, the phone stored by the phone stage and the code.
 */
package com.lanteza.game.account2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.account.PhoneBindTask;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 验证码界面的点击事件
 */
class PhoneBindClickListener implements View.OnClickListener {
    final BindSafetyDialog owner;

    PhoneBindClickListener(BindSafetyDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        owner.inputCode = owner.etSecurity.getText().toString().trim();
        String codeError=InputValidator.checkVerifyCode(owner.inputCode);
        // A null or empty result from InputValidator means the code is valid. Any other text is
        // shown as a toast and nothing is sent.
        if (!TextUtils.isEmpty(codeError)) {
            ToastUtil.showToast(owner.mContext, codeError, Toast.LENGTH_SHORT);
            return;
        }
        ActionRouter.getInstance()
                .showLoading(owner.mContext, "正在绑定，请稍候...");

        if (owner.bindPhoneRequest != null) {
            owner.bindPhoneRequest.cancel();
        }
        owner.bindPhoneRequest = new PhoneBindTask(owner.mContext);
        owner.bindPhoneRequest.bindPhone(owner.userName, owner.inputPhone, owner.inputCode, owner.bindPhoneCallback);
    }
}
