/*
 * Handles the phone stage of BindSafetyDialog and stores the trimmed input as the owner's
 * inputPhone. An invalid number shows the error label, and the number already bound only gets a
 * toast. Any other valid number hides the label, replaces any earlier send task with a new code
 * request, and moves the dialog to its code stage.
 */
package com.lanteza.game.account2;

import android.view.View;
import android.widget.Toast;

import com.lanteza.game.account.PhoneCodeTask;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 校验手机号并发送验证码
 */
class PhoneCheckClickListener implements View.OnClickListener {
    final BindSafetyDialog owner;

    PhoneCheckClickListener(BindSafetyDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        owner.inputPhone=owner.etSecurity.getText().toString().trim();
        if(!InputValidator.isPhoneNumber(owner.inputPhone)){
            owner.tvPhoneError.setVisibility(View.VISIBLE);
        }else{
            owner.tvPhoneError.setVisibility(View.GONE);
            if(owner.inputPhone.equals(owner.bindPhone)){
                ToastUtil.showToast(owner.mContext, "此手机已绑定到该帐号", Toast.LENGTH_SHORT);
            }else{
                if (owner.sendCodeRequest != null) {
                    owner.sendCodeRequest.cancel();
                }
                owner.sendCodeRequest = new PhoneCodeTask(owner.mContext);
                owner.sendCodeRequest.sendCode(owner.inputPhone, owner.sendCodeCallback);

                // The stage changes right after the request starts, without waiting for its
                // result.
                owner.showCodeStage();
            }
        }
    }
}
