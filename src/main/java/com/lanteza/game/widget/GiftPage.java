/*
 * Shows the owned gifts in a full-size ListView, with a centred TextView as its empty view.
 * Attaching starts a RequestTask with this page as its callback. doInBackground asks GameApi for
 * the session user's gifts, and onResponse refills the shared list and sets the empty view's text.
 * Detaching cancels the task, so onDetachedFromWindow relies on onAttachedToWindow having run
 * first.
 */
package com.lanteza.game.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.adapter.GiftOwnedAdapter;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.ApiException;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.UserOwnGift;
import com.lanteza.game.bean.response.OwnedGiftResponse;
import com.lanteza.game.callback.function.RequestCallBack;
import com.lanteza.game.data.UserSession;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * Deposit box page 1: the gifts the session user owns, loaded each time the page is attached.
 */
public class GiftPage extends FrameLayout implements RequestCallBack {
	/**
	 * The backing list handed to the adapter; it is cleared and refilled in place, so the adapter
	 * keeps the same reference.
	 */
	private final ArrayList<UserOwnGift> gifts = new ArrayList<UserOwnGift>();
	private final GiftOwnedAdapter adapter;
	private final TextView emptyView;
	private RequestTask task;

	public GiftPage(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		ListView listView = new ListView(context);
		emptyView = new TextView(context);
		emptyView.setGravity(Gravity.CENTER);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adapter = new GiftOwnedAdapter(gifts, context);
		listView.setAdapter(adapter);
		// Until the first response the empty view has no text, so an empty list shows a blank page
		// while loading.
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		task = new RequestTask(getContext(), this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onDetachedFromWindow() {
		task.onCancel();
		super.onDetachedFromWindow();
	}

	@Override
	public Object doInBackground() throws ApiException {
		return GameApi.queryOwnedGifts(OwnedGiftResponse.class, UserSession.getUserInfo().getUserName());
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onResponse(int code, String msg, Object data) {
		gifts.clear();
		// Only code 1 treats data as an OwnedGiftResponse, and the response's own state must also
		// be "1" for the gifts to be shown.
		OwnedGiftResponse response = code == 1 ? (OwnedGiftResponse) data : null;
		if (response != null && "1".equals(response.getState())) {
			if (response.getData() != null) {
				gifts.addAll(response.getData());
			}
			emptyView.setText("暂无礼包");
		} else {
			// Any failure leaves the list empty and shows msg, or a default failure text when msg
			// is empty.
			emptyView.setText(TextUtils.isEmpty(msg) ? "礼包加载失败" : msg);
		}
		adapter.notifyDataSetChanged();
	}
}
