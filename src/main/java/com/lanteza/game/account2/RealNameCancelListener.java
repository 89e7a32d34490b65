/*
 * Cancel handler for the progress dialog shown during a real-name submission: it hides that
 * progress dialog and cancels the owner's pending RealNameRequest, if one was started.
 */
package com.lanteza.game.account2;

import android.content.DialogInterface;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class RealNameCancelListener implements DialogInterface.OnCancelListener {

    private final RealNameDialog owner;

    RealNameCancelListener(RealNameDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ActionRouter.getInstance().dismissProgressDialog();
        if (owner.verifyTask != null) {
            owner.verifyTask.cancel();
        }
    }
}
