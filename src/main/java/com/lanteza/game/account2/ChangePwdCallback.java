/*
 * Last step of both UpdatePwdDialog routes, receiving the PasswordUpdateTask result. The loading
 * dialog is dismissed on every code. Only 1 shows a toast and closes the dialog, and any other
 * code leaves the dialog open for another try.
 */
package com.lanteza.game.account2;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class ChangePwdCallback implements ActionCallBack {
    final UpdatePwdDialog dialog;

    ChangePwdCallback(final UpdatePwdDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int requestCode, final Object responseMessage) {
        ActionRouter.getInstance().dismissProgressDialog();
        if (requestCode == 1) {
            ToastUtil.showToast("\u5bc6\u7801\u4fee\u6539\u6210\u529f", this.dialog.mContext);
            ActionRouter.getInstance().dismissUpdatePwdDialog();
        }
    }
}
