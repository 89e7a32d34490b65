/*
 * Holds the seven text views of one voucher row, found once when VoucherAdapter inflates the row
 * and reused through the view tag.
 */
package com.lanteza.game.adapter;

import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

public class VoucherViewHolder {
    final VoucherAdapter adapter;
    TextView amount;
    TextView date;
    TextView dateHint;
    TextView minRequest;
    TextView storeMsg;
    TextView typeName;
    TextView usingState;

    public VoucherViewHolder(VoucherAdapter voucherAdapter) {
        this.adapter = voucherAdapter;
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
