/*
 * Shows the user's payment records, one row per PayRecord with its order id, finish time, bank
 * field and amount. getView inflates a row only when no recycled row is offered, caching its four
 * text views in a PayRecordViewHolder tag. It then copies the record's four values straight into
 * them. The list is held by reference, so the caller must call notifyDataSetChanged after changing
 * it.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanteza.game.bean.PayRecord;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

    private ArrayList<PayRecord> payRecords;
    private Context mContext;

    public PayRecordAdapter(ArrayList<PayRecord> payRecords, Context mContext) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.payRecords = payRecords;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Unlike the voucher and grid adapters, this one does not handle a null list; the caller
        // must pass a list, even an empty one.
        return payRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return payRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayRecordViewHolder viewHolder;
        if (convertView == null) {
            convertView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_item_dialog_pay_record");
            viewHolder = new PayRecordViewHolder(this);
            viewHolder.orderIdText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(convertView,
                    "lanteza_id_tv_orderid");
            viewHolder.orderTimeText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(convertView,
                    "lanteza_id_tv_order_time");
            viewHolder.orderTypeText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(convertView,
                    "lanteza_id_tv_order_type");
            viewHolder.orderAmountText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(convertView,
                    "lanteza_id_tv_order_amount");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PayRecordViewHolder) convertView.getTag();
        }
        PayRecord payRecord = payRecords.get(position);
        // All four views are set on every bind, so no field from a recycled row's earlier record
        // stays visible.
        viewHolder.orderIdText.setText(payRecord.getRecharge_pidOrder());
        viewHolder.orderTimeText.setText(payRecord.getRecharge_finishTime());
        viewHolder.orderTypeText.setText(payRecord.getRecharge_bank());
        viewHolder.orderAmountText.setText(payRecord.getRecharge_amount());
        return convertView;
    }

}
