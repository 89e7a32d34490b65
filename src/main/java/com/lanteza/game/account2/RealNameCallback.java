/*
 * Handles the answer to a real-name submission from RealNameDialog. It hides the progress dialog.
 * On result code 1 it shows the success view and marks the owner verified. Otherwise it marks the
 * owner unverified and toasts the server's error text or a default retry message.
 */
package com.lanteza.game.account2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class RealNameCallback implements ActionCallBack {

    private final RealNameDialog owner;

    RealNameCallback(RealNameDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int resultCode, Object data) {
        // data must be a ResultWrapper or null for every result code, since it is cast before the
        // code is checked.
        ResultWrapper rw = (ResultWrapper) data;
        ActionRouter.getInstance().dismissProgressDialog();
        if (resultCode == 1) {
            if (owner.mode == 2) {
                ToastUtil.showToast(owner.mContext,
                        "实名认证成功，退出此页面后继续支付", Toast.LENGTH_SHORT);
            }
            owner.successView.setVisibility(View.VISIBLE);
            owner.verifyingLayout.setVisibility(View.GONE);
            owner.isIdVerified = true;
            // isIdVerified is what lets RealNameDialog, in mode 2, report success to its caller
            // when it closes.
            owner.needVerify = false;
        } else {
            owner.isIdVerified = false;
            if (rw == null
                    || (rw != null && TextUtils.isEmpty(rw.getErrcMsg()))) {
                ToastUtil.showToast(
                        "实名信息提交失败，请重试",
                        owner.mContext);
            } else {
                ToastUtil.showToast(rw.getErrcMsg(), owner.mContext);
            }
        }
    }
}
