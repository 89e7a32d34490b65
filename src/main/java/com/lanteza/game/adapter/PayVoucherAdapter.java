/*
 * Lists payment vouchers, each with a check icon, a name and a status label. Each bind reads the
 * voucher at that position. Its select flag "1" picks the gray row background and the pressed
 * check icon, and its using code decides whether a status text appears and what it says. The
 * voucher list is shared by reference, and getCount treats null as empty.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.bean.PayVoucher;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayVoucherAdapter extends BaseAdapter {

	Context context;
	ArrayList<PayVoucher> payVouchers;

	public PayVoucherAdapter(Context context, ArrayList<PayVoucher> payVouchers) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.payVouchers = payVouchers;
	}

	@Override
	public int getCount() {
		return payVouchers == null ? 0 : payVouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return payVouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayVoucherViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PayVoucherViewHolder(this);
			convertView = ResourceHelper
					.getInstance(context).inflateLayout(
							"lanteza_layout_item_activity_paycenter_list");
			viewHolder.checkImage = (ImageView) ResourceHelper.getInstance(context).findViewByName(
					convertView,
					"lanteza_id_recharge_chit_check");
			viewHolder.nameText = (TextView) ResourceHelper.getInstance(context).findViewByName(
					convertView,
					"lanteza_id_recharge_chit_text");
			viewHolder.stateText = (TextView) ResourceHelper.getInstance(context).findViewByName(
					convertView,
					"lanteza_id_voucher_state");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayVoucherViewHolder) convertView
					.getTag();
		}
		// Both branches set the background and the icon. The else branch clears the background
		// with resource 0 because a recycled row may still carry the gray selected background.
		if (payVouchers.get(position).getIsSelect().equals("1")) {
			convertView
					.setBackgroundDrawable(ResourceHelper
							.getInstance(context)
							.getDrawable(
									"lanteza_recharge_item_gray"));
			viewHolder.checkImage.setImageDrawable(ResourceHelper.getInstance(context)
					.getDrawable("lanteza_recharge_choose_press"));
		} else {
			viewHolder.checkImage.setImageDrawable(ResourceHelper.getInstance(context)
					.getDrawable("lanteza_recharge_choose"));
			convertView.setBackgroundResource(0);
		}
		// Using code "0" hides the label, "1" shows "in use", "2" shows "expired", and any other
		// value shows that the voucher cannot be used in this zone. Visibility is set in both
		// branches so a recycled row's hidden or shown state does not carry over.
		if (payVouchers.get(position).getUsing().equals("0")) {
			viewHolder.stateText.setVisibility(View.GONE);
		} else {
			if (payVouchers.get(position).getUsing().equals("1")) {
				viewHolder.stateText.setText("使用中");
			} else if (payVouchers.get(position).getUsing().equals("2")) {
				viewHolder.stateText.setText("已失效");
			} else {
				viewHolder.stateText.setText("不可在该区使用");
			}
			viewHolder.stateText.setVisibility(View.VISIBLE);
		}
		viewHolder.nameText.setText(payVouchers.get(position).getType_name());
		return convertView;
	}


}
