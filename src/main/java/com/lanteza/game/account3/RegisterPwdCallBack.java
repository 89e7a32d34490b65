/*
 * Handles the result of the password registration started by RegisterPwdDialog. The loading
 * indicator is dismissed for every result. Only result code 1 also closes the password dialog; any
 * other code leaves it open so the user can try again.
 */
package com.lanteza.game.account3;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class RegisterPwdCallBack implements ActionCallBack {
    final RegisterPwdDialog outerDialog;

    RegisterPwdCallBack(final RegisterPwdDialog outerDialog) {
        this.outerDialog = outerDialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int resultCode, final Object data) {
        ActionRouter.getInstance().dismissProgressDialog();
        if (resultCode == 1) {
            ActionRouter.getInstance().dismissRegisterPwdDialog();
        }
    }
}
