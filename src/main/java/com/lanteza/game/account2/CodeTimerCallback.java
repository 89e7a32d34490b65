package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

class CodeTimerCallback implements ActionCallBack {
    final BindSafetyDialog dialog;

    CodeTimerCallback(final BindSafetyDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(final int requestCode, final Object responseMessage) {
        // On 1 the get-code view restarts its countdown and is made visible.
        // Otherwise it is reset so the user can ask again.
        if (requestCode == 1) {
            this.dialog.getCodeAgainView.startCountDown();
            this.dialog.getCodeAgainView.setVisibility(View.VISIBLE);
        }
        else {
            this.dialog.getCodeAgainView.resetCountDown();
        }
    }
}
