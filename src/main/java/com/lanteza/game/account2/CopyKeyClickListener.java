/*
 * Copy button handler for the gift key dialog: it puts the dialog's gift key on the system
 * clipboard, shows a short toast saying the code was copied, and asks ActionRouter to close the
 * gift key dialog.
 */
package com.lanteza.game.account2;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class CopyKeyClickListener implements View.OnClickListener {
    final GiftKeyDialog owner;

    CopyKeyClickListener(GiftKeyDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    /**
     * Copies, shows the toast, then closes, in that order. TargetApi marks API 11, where
     * android.content.ClipboardManager and its setText exist; the clipboard service comes from the
     * dialog's context.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        final ClipboardManager clipboard = (ClipboardManager) owner.mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        {
            clipboard.setText(owner.giftKey);
        }
        ToastUtil.showToast(
                owner.mContext, "礼包码已复制到剪切板",
                android.widget.Toast.LENGTH_SHORT);
        ActionRouter.getInstance().closeGiftKeyDialog();

    }
}
