/*
 * Handles a registration result. The progress indicator always closes. Only state 1 clears the
 * session and dismisses the register dialog; any other state leaves the dialog open with its input
 * in place for another try.
 */
package com.lanteza.game.account3;

import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class RegisterResultCallback implements ActionCallBack {

    final RegisterDialog owner;

    RegisterResultCallback(RegisterDialog registerDialog) {
        owner = registerDialog;
        if (Boolean.FALSE)
            System.out.println(AntilazyLoad.class);
    }

    @Override
    public void onActionResult(int state, Object obj) {
        ActionRouter.getInstance().dismissProgressDialog();
        switch (state) {
            case 1:
                UserSession.clear();
                ActionRouter.getInstance().dismissRegisterDialog();
                break;
        }
    }
}
