/*
 * Receives the result of a code request. State 1 leaves the countdown running, and every other
 * state resets the owner's get-code countdown so the user can request a code again.
 */
package com.lanteza.game.account3;

import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class PhoneCodeResultCallback implements ActionCallBack {


    PhoneCodeResultCallback(PhoneCodeRegisterDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    final PhoneCodeRegisterDialog owner;

    @Override
    public void onActionResult(int state, Object obj) {
        switch (state) {
            case 1:
                break;

            default:
                owner.getCodeTimer.resetCountDown();
                break;
        }
    }
}
