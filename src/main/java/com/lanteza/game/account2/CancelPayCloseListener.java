/*
 * Handles a click on the cancel-pay notice's close button. It closes the notice through
 * ActionRouter's closeCancelPayDialog rather than by dismissing its owner directly.
 */
package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class CancelPayCloseListener implements View.OnClickListener {
    final CancelPayDialog owner;

    CancelPayCloseListener(CancelPayDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        ActionRouter.getInstance().closeCancelPayDialog();
    }
}
