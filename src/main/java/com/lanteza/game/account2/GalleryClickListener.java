package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class GalleryClickListener implements View.OnClickListener {
    final SelectPhotoDialog owner;

    GalleryClickListener(SelectPhotoDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Reports the album (0), where the camera reports 1. The dialog closes even when no callback is
     * set.
     */
    @Override
    public void onClick(View v) {
        if (owner.mChoosePhotoFromCallBack != null) {
            owner.mChoosePhotoFromCallBack.onChoosePhotoFrom(0);
        }
        ActionRouter.getInstance().closeSelectPhotoDialog();
    }
}
