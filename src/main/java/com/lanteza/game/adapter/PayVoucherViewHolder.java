/*
 * Caches a voucher row's check icon, name and status views. PayVoucherAdapter keeps it in the
 * row's tag and updates all three views on every bind.
 */
package com.lanteza.game.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

class PayVoucherViewHolder {
        ImageView checkImage;
        TextView nameText, stateText;
        final PayVoucherAdapter adapter;

        PayVoucherViewHolder(PayVoucherAdapter adapter) {
            this.adapter = adapter;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
