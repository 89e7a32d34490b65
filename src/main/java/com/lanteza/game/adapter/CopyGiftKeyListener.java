/*
 * Copies one owned gift's key to the system clipboard when its copy button is tapped, then shows a
 * short toast confirming the copy. GiftOwnedAdapter creates one listener per bound row and hands
 * it the key string itself, so the copied value does not depend on the row's position.
 */
package com.lanteza.game.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class CopyGiftKeyListener implements View.OnClickListener {

        final GiftOwnedAdapter adapter;
        final String giftKey;

        CopyGiftKeyListener(GiftOwnedAdapter adapter, String giftKey) {
            this.adapter = adapter;
            this.giftKey = giftKey;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ClipboardManager cmb = (ClipboardManager) adapter.mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(giftKey);
            ToastUtil.showToast(adapter.mContext, "礼包码已复制到剪切板", Toast.LENGTH_SHORT);
        }
    }
