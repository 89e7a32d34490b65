/*
 * Caches the four text views of a payment record row. PayRecordAdapter stores it as the row's tag
 * and reads it back when the row is recycled.
 */
package com.lanteza.game.adapter;

import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

public class PayRecordViewHolder {
    TextView orderIdText;
    TextView orderTimeText;
    TextView orderTypeText;
    TextView orderAmountText;
    final PayRecordAdapter adapter;

    public PayRecordViewHolder(PayRecordAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
