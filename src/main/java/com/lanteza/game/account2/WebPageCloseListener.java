/*
 * Click handler for the close icon of WebPageDialog. It closes the dialog through ActionRouter,
 * the same call the dialog's cancel listener makes.
 */
package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class WebPageCloseListener implements View.OnClickListener {

    private final WebPageDialog owner;

    WebPageCloseListener(WebPageDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        ActionRouter.getInstance().closeWebPageDialog();
    }
}
