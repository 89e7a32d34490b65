/*
 * onCreate copies the order's intent extras into a PayInfoWrapper, then starts two loads at once:
 * pay channels through a RequestTask with ChannelRequest, and vouchers through VoucherListTask
 * with VoucherResult. Taps fill selectedChannel and the isSelect flags of the vouchers.
 * submitOrder copies the chosen channel's bank and voucher fields into payInfo and runs
 * OrderRequest, whose URL opens the pay page. The back arrow, the Back key and the pay-page result
 * all end in alipayH5PayOver, which reports to the game's PayCallBack and finishes.
 */
package com.lanteza.game.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.account.VoucherListTask;
import com.lanteza.game.adapter.PayCenterGridAdapter;
import com.lanteza.game.adapter.PayVoucherAdapter;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.base.BaseActivity;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.PayInfo;
import com.lanteza.game.bean.PayInfoWrapper;
import com.lanteza.game.bean.PayVoucher;
import com.lanteza.game.bean.response.PayChannelResponse;
import com.lanteza.game.bean.response.UrlResponse;
import com.lanteza.game.callback.PayCallBack;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.callback.function.RequestCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * Pay centre for one order (string extras from ProfileEditor.launchPay): the user picks a pay
 * channel and optionally a voucher, the order is submitted and its pay page opens in
 * AlipayWebActivity, which reports back through alipayH5PayOver.
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * These are the lists the two adapters were built with; the callbacks clear and refill them
	 * and never reassign them.
	 */
	private final ArrayList<PayInfo> channels = new ArrayList<PayInfo>();
	private final ArrayList<PayVoucher> vouchers = new ArrayList<PayVoucher>();
	private PayCenterGridAdapter channelAdapter;
	private PayVoucherAdapter voucherAdapter;
	private GridView channelGrid;
	private ImageView imgBack;
	private Button btnPay;
	private PayInfoWrapper payInfo;
	/**
	 * Position in channels of the picked channel. It is -1 until a channel is tapped or the
	 * channel list arrives with at least one entry.
	 */
	private int selectedChannel = -1;
	private RequestTask channelTask;
	private RequestTask orderTask;
	private VoucherListTask voucherTask;

	public PayCenterActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = ResourceHelper.getInstance(this).inflateLayout("lanteza_layout_activity_paycenter");
		setContentView(contentView);
		Intent intent = getIntent();
		payInfo = new PayInfoWrapper();
		payInfo.setUserName(intent.getStringExtra("userName"));
		payInfo.setAmount(intent.getStringExtra("amount"));
		payInfo.setOrder(intent.getStringExtra("order"));
		payInfo.setPlayerName(intent.getStringExtra("playerName"));
		payInfo.setServerNum(intent.getStringExtra("serverId"));
		payInfo.setProductName(intent.getStringExtra("productName"));
		payInfo.setExtra(intent.getStringExtra("extra"));

		ResourceHelper helper = ResourceHelper.getInstance(this);
		imgBack = (ImageView) helper.findViewByName(contentView, "lanteza_id_win_back");
		btnPay = (Button) helper.findViewByName(contentView, "lanteza_id_btn_pay");
		channelGrid = (GridView) helper.findViewByName(contentView, "lanteza_id_gv_pay_channel");
		ListView voucherList = (ListView) helper.findViewByName(contentView, "lanteza_id_lv_voucher");
		((TextView) helper.findViewByName(contentView, "lanteza_id_win_title")).setText("支付中心");
		((TextView) helper.findViewByName(contentView, "lanteza_id_tv_product_name")).setText(payInfo.getProductName());
		((TextView) helper.findViewByName(contentView, "lanteza_id_tv_amount")).setText(payInfo.getAmount() + "元");
		imgBack.setVisibility(View.VISIBLE);

		channelAdapter = new PayCenterGridAdapter(this, channels);
		channelGrid.setAdapter(channelAdapter);
		channelGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		channelGrid.setOnItemClickListener(this);
		voucherAdapter = new PayVoucherAdapter(this, vouchers);
		voucherList.setAdapter(voucherAdapter);
		voucherList.setOnItemClickListener(this);
		imgBack.setOnClickListener(this);
		btnPay.setOnClickListener(this);

		// The channel and voucher requests run in parallel and neither waits for the other, so
		// submitOrder uses whatever has arrived by the time Pay is tapped.
		channelTask = new RequestTask(this, new ChannelRequest());
		channelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		voucherTask = new VoucherListTask(this);
		voucherTask.load("", payInfo.getUserName(), new VoucherResult());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid and the voucher list share this listener, so parent decides which one was
		// tapped.
		if (parent == channelGrid) {
			selectedChannel = position;
			return;
		}
		// Only a usable voucher can be picked; tapping the picked one again drops it.
		PayVoucher voucher = vouchers.get(position);
		if (!"0".equals(voucher.getUsing())) {
			return;
		}
		// Tapping an unselected voucher clears every flag and then sets it to "1". Tapping the
		// selected one clears all flags and leaves it at "0". Either way, at most one voucher is
		// marked.
		boolean select = !"1".equals(voucher.getIsSelect());
		for (PayVoucher each : vouchers) {
			each.setIsSelect("0");
		}
		voucher.setIsSelect(select ? "1" : "0");
		voucherAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == imgBack.getId()) {
			alipayH5PayOver("alipayh5_cancel");
		} else if (v.getId() == btnPay.getId()) {
			submitOrder();
		}
	}

	private void submitOrder() {
		// This becomes 0 once channels load, so the toast fires only when the channel load failed,
		// returned no channels or has not finished yet.
		if (selectedChannel < 0) {
			ToastUtil.showToast("请选择支付方式", this);
			return;
		}
		payInfo.setBank(channels.get(selectedChannel).getBank());
		PayVoucher voucher = null;
		// At most one voucher carries "1", so the loop finds it or leaves voucher null.
		for (PayVoucher each : vouchers) {
			if ("1".equals(each.getIsSelect())) {
				voucher = each;
			}
		}
		// With no voucher, the three voucher fields are set to empty strings, so values from an
		// earlier submit are not sent again.
		payInfo.setVouKey(voucher == null ? "" : voucher.getType_key());
		payInfo.setVouType(voucher == null ? "" : voucher.getType_name());
		payInfo.setDeduction(voucher == null ? "" : voucher.getType_amount());
		// A new task is made for each submit. The loading dialog's cancel listener reads the field
		// when it fires, so it cancels the task started here.
		orderTask = new RequestTask(this, new OrderRequest());
		ActionRouter.getInstance().showLoading(this, "正在提交订单...")
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						orderTask.onCancel();
					}
				});
		orderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Result of the H5 pay page (also used for leaving without paying): tells the game, then
	 * closes the pay centre.
	 */
	public void alipayH5PayOver(String status) {
		// With no registered PayCallBack the game is not told, but the activity still finishes. A
		// status other than the three known ones is also not reported.
		PayCallBack callBack = SdkCallbackHolder.getInstance().getPayCallBack();
		if (callBack != null) {
			if ("alipayh5_success".equals(status)) {
				callBack.onPaySuccess();
			} else if ("alipayh5_paying".equals(status)) {
				callBack.onPayChecking();
			} else if ("alipayh5_cancel".equals(status)) {
				callBack.onPayCancel();
			}
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is treated as a cancel instead of the default finish, so a registered callback gets
		// onPayCancel before the activity closes.
		alipayH5PayOver("alipayh5_cancel");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// channelTask and voucherTask are always created in onCreate, but orderTask exists only
		// after a submit, which is why it needs the null check.
		channelTask.onCancel();
		voucherTask.cancelTask();
		if (orderTask != null) {
			orderTask.onCancel();
		}
	}

	private class ChannelRequest implements RequestCallBack {
		@Override
		public Object doInBackground() throws ApiException {
			return GameApi.queryPayChannels(PayChannelResponse.class, payInfo.getUserName());
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onResponse(int code, String msg, Object data) {
			PayChannelResponse response = (PayChannelResponse) data;
			// A failed call, a null body or a state other than "1" all lead to a toast. The server
			// message is used when present, and the fixed text otherwise.
			if (code != 1 || response == null || !"1".equals(response.getState())) {
				ToastUtil.showToast(TextUtils.isEmpty(msg) ? "获取支付方式失败，请稍后重试" : msg, PayCenterActivity.this);
				return;
			}
			// On success the old channels are cleared before the new ones are added; a null list
			// leaves the grid empty.
			channels.clear();
			if (response.getData() != null) {
				channels.addAll(response.getData());
			}
			channelAdapter.notifyDataSetChanged();
			if (!channels.isEmpty()) {
				// The first channel is preselected, both in selectedChannel and in the grid's
				// checked state.
				selectedChannel = 0;
				channelGrid.setItemChecked(0, true);
			}
		}
	}

	private class VoucherResult implements ActionCallBack {
		@Override
		public void onActionResult(int code, Object data) {
			// A failed or empty voucher load is silent and leaves the list as it was.
			if (code != 1 || data == null) {
				return;
			}
			vouchers.clear();
			for (Object each : (ArrayList<?>) data) {
				PayVoucher voucher = (PayVoucher) each;
				// Every loaded voucher starts unselected, whatever flag the server sent.
				voucher.setIsSelect("0");
				vouchers.add(voucher);
			}
			voucherAdapter.notifyDataSetChanged();
		}
	}

	private class OrderRequest implements RequestCallBack {
		@Override
		public Object doInBackground() throws ApiException {
			return GameApi.submitPayOrder(UrlResponse.class, PayCenterActivity.this, payInfo);
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onResponse(int code, String msg, Object data) {
			// The loading dialog from submitOrder closes for every outcome, before the result is
			// checked.
			ActionRouter.getInstance().dismissProgressDialog();
			UrlResponse response = (UrlResponse) data;
			if (code == 1 && response != null && "1".equals(response.getState())) {
				// The pay centre is not finished here; it stays open under the pay page.
				startActivity(new Intent(PayCenterActivity.this, AlipayWebActivity.class)
						.putExtra("html", response.getUrl()));
			} else {
				ToastUtil.showToast(TextUtils.isEmpty(msg) ? "订单提交失败，请稍后重试" : msg, PayCenterActivity.this);
			}
		}
	}
}
