/*
 * Handles a click on the photo dialog's cancel row by closing it through ActionRouter. Unlike the
 * camera and album handlers, it never calls the choose-photo callback.
 */
package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class CancelClickListener implements View.OnClickListener {
    final SelectPhotoDialog owner;

    CancelClickListener(SelectPhotoDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        ActionRouter.getInstance().closeSelectPhotoDialog();
    }
}
