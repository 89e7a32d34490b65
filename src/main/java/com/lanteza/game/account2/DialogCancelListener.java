/*
 * Handles a cancel of PersonalCenterDialog. Any loading dialog is dismissed first, and then
 * ActionRouter closes the personal center.
 */
package com.lanteza.game.account2;

import android.content.DialogInterface;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PersonalCenterDialog userCenter;

    DialogCancelListener(final PersonalCenterDialog userCenter) {
        super();
        this.userCenter = userCenter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        ActionRouter.getInstance().dismissProgressDialog();
        ActionRouter.getInstance().closePersonalCenter();
    }
}
