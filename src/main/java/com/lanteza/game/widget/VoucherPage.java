/*
 * Lists vouchers in a ListView, with a centred TextView as its empty view. Attaching creates a
 * VoucherListTask and asks it to load the session user's vouchers with this page as the callback.
 * onActionResult refills the list and sets the empty text, and detaching cancels the task created
 * on attach.
 */
package com.lanteza.game.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.account.VoucherListTask;
import com.lanteza.game.adapter.VoucherAdapter;
import com.lanteza.game.bean.PayVoucher;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * Deposit box page 0: the session user's vouchers, loaded each time the page is attached.
 */
public class VoucherPage extends FrameLayout implements ActionCallBack {
	/**
	 * Shared with the adapter and refilled in place.
	 */
	private final ArrayList<PayVoucher> vouchers = new ArrayList<PayVoucher>();
	private final VoucherAdapter adapter;
	private final TextView emptyView;
	private VoucherListTask task;

	public VoucherPage(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		ListView listView = new ListView(context);
		emptyView = new TextView(context);
		emptyView.setGravity(Gravity.CENTER);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adapter = new VoucherAdapter(context, vouchers);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		task = new VoucherListTask(getContext());
		task.load("", UserSession.getUserInfo().getUserName(), this);
	}

	@Override
	protected void onDetachedFromWindow() {
		task.cancelTask();
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActionResult(int result, Object data) {
		vouchers.clear();
		if (result == 1) {
			if (data != null) {
				// Result 1 means that data, when present, is the voucher list.
				vouchers.addAll((ArrayList<PayVoucher>) data);
			}
			emptyView.setText("暂无代金券");
		} else {
			// On failure, a String in data is shown as the message; anything else gives the
			// default failure text.
			emptyView.setText(data instanceof String ? (String) data : "代金券加载失败");
		}
		adapter.notifyDataSetChanged();
	}
}
