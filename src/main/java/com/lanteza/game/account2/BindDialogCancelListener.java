/*
 * Handles a cancel of BindSafetyDialog, such as the back key, the same way as its back button. The
 * dialog is dismissed, and a stored token is reported through onPhoneBound.
 */
package com.lanteza.game.account2;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class BindDialogCancelListener implements DialogInterface.OnCancelListener {
    final BindSafetyDialog dialog;

    BindDialogCancelListener(final BindSafetyDialog dialog) {
        super();
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        ActionRouter.getInstance().dismissBindSafetyDialog();
        // The token stays empty until BindSuccessCallback reaches showNewPhoneStage, so cancelling
        // earlier reports nothing.
        if (!TextUtils.isEmpty(this.dialog.token)) {
            ActionRouter.getInstance().onPhoneBound(this.dialog.token);
        }
    }
}
