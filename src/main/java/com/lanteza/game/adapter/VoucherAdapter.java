/*
 * Feeds PayVoucher entries to a list view, one row per voucher. getView inflates a row only when
 * no recycled view is given, caches its text views in a VoucherViewHolder on the view tag, then
 * fills name, scope, amount, expiry date, an hours-left hint, usability and minimum spend.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanteza.game.bean.PayVoucher;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.TimeUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied; count, items and rows all read it directly.
     */
    private ArrayList<PayVoucher> vouchers;

    public VoucherAdapter(Context context, ArrayList<PayVoucher> list) {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        this.vouchers = list;
    }

    @Override
    public int getCount() {
        return this.vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherViewHolder voucherViewHolder;
        // A recycled row carries its holder in the tag, so views are looked up by name once per
        // inflated row.
        if (convertView == null) {
            convertView = ResourceHelper.getInstance(this.mContext).inflateLayout("lanteza_layout_view_voucher_item_new");
            voucherViewHolder = new VoucherViewHolder(this);
            voucherViewHolder.typeName = (TextView) ResourceHelper.getInstance(this.mContext).findViewByName(convertView, "lanteza_id_tv_voucher_name");
            voucherViewHolder.date = (TextView) ResourceHelper.getInstance(this.mContext).findViewByName(convertView, "lanteza_id_tv_voucher_date");
            voucherViewHolder.dateHint = (TextView) ResourceHelper.getInstance(this.mContext).findViewByName(convertView, "lanteza_id_tv_date_hint2");
            voucherViewHolder.storeMsg = (TextView) ResourceHelper.getInstance(this.mContext).findViewByName(convertView, "lanteza_id_voucher_view_store_msg");
            voucherViewHolder.amount = (TextView) ResourceHelper.getInstance(this.mContext).findViewByName(convertView, "lanteza_id_voucher_view_amount");
            voucherViewHolder.minRequest = (TextView) ResourceHelper.getInstance(this.mContext).findViewByName(convertView, "lanteza_id_voucher_view_minrequest");
            voucherViewHolder.usingState = (TextView) ResourceHelper.getInstance(this.mContext).findViewByName(convertView, "lanteza_id_iv_using_state");
            convertView.setTag(voucherViewHolder);
        } else {
            voucherViewHolder = (VoucherViewHolder) convertView.getTag();
        }
        PayVoucher payVoucher = this.vouchers.get(position);
        voucherViewHolder.typeName.setText(payVoucher.getType_name());
        voucherViewHolder.storeMsg.setText("适用范围:" + payVoucher.getType_sid());
        voucherViewHolder.amount.setText("￥" + payVoucher.getType_amount());
        // type_etime is treated as seconds, hence the factor of 1000 before subtracting the
        // current time in milliseconds.
        long remainingMillis = (Long.valueOf(payVoucher.getType_etime()).longValue() * 1000) - System.currentTimeMillis();
        voucherViewHolder.date.setText(TimeUtil.formatDate(Long.valueOf(payVoucher.getType_etime()).longValue()) + "到期");
        // The countdown hint appears only within 72 hours of expiry.
        if (remainingMillis > TimeUtil.hoursToMillis(72)) {
            voucherViewHolder.dateHint.setVisibility(View.GONE);
        } else if (remainingMillis > 0) {
            // Whole hours left plus one: 90 minutes gives 1 + 1 = 2, and 30 minutes gives 0 + 1 =
            // 1.
            long hoursLeft = (remainingMillis / TimeUtil.hoursToMillis(1)) + 1;
            voucherViewHolder.dateHint.setVisibility(View.VISIBLE);
            voucherViewHolder.dateHint.setText("(仅剩:" + String.valueOf(hoursLeft) + "小时)");
        } else {
            voucherViewHolder.dateHint.setVisibility(View.GONE);
        }
        // A using value of "0" shows available; any other shows unavailable.
        if (payVoucher.getUsing().equals("0")) {
            voucherViewHolder.usingState.setText("可用");
        } else {
            voucherViewHolder.usingState.setText("不可用");
        }
        // "0" means no minimum; otherwise the text says usable once spending reaches the minimum.
        if ("0".equals(payVoucher.getType_Minimum())) {
            voucherViewHolder.minRequest.setText("无金额门槛");
        } else {
            voucherViewHolder.minRequest.setText("满" + payVoucher.getType_Minimum() + "使用");
        }
        return convertView;
    }
}
