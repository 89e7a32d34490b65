/*
 * Cancel handler for WebPageDialog: cancelling the dialog, for example with the back key, also
 * closes it through ActionRouter.
 */
package com.lanteza.game.account2;

import android.content.DialogInterface;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class WebPageCancelListener implements DialogInterface.OnCancelListener {

    private final WebPageDialog owner;

    WebPageCancelListener(WebPageDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActionRouter.getInstance().closeWebPageDialog();
    }
}
