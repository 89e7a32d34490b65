/*
 * Shows a paged list of pay records. onCreate builds the list and loads page 1, the dialog itself
 * is the result callback, and onScroll asks for the next page when the last row is visible. The
 * fields page, hasMore and loading are shared by the loader, the callback and the scroll listener.
 * records backs the adapter and grows by one page per success. Detaching cancels any pending
 * request.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanteza.game.account.PayRecordTask;
import com.lanteza.game.adapter.PayRecordAdapter;
import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.bean.PayRecord;
import com.lanteza.game.bean.response.PayRecordResponse;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * The session user's pay records, one page at a time; the next page loads when the list is
 * scrolled to its end.
 */
public class PayRecordDialog extends BaseFullScreenDialog implements View.OnClickListener,
		AbsListView.OnScrollListener, ActionCallBack {
	/**
	 * Rows asked for per page; sent to PayRecordTask with the page number.
	 */
	private static final int PAGE_SIZE = 20;

	private View contentView;
	private ImageView imgBack;
	private TextView emptyText;
	private final ArrayList<PayRecord> records = new ArrayList<PayRecord>();
	private PayRecordAdapter adapter;
	private PayRecordTask recordTask;
	/**
	 * 1-based number of the next page to fetch; it advances only after a successful response.
	 */
	private int page = 1;
	private boolean hasMore = true;
	/**
	 * Set while a request is pending, so the many onScroll calls at the list end do not queue
	 * duplicate loads of the same page.
	 */
	private boolean loading;

	public PayRecordDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_pay_record");
		setContentView(contentView);
		imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_back");
		TextView tvTitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_title");
		ListView recordList = (ListView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_lv_pay_record");
		emptyText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_empty");
		tvTitle.setText("充值记录");
		imgBack.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		adapter = new PayRecordAdapter(records, mContext);
		recordList.setAdapter(adapter);
		imgBack.setOnClickListener(this);
		recordList.setOnScrollListener(this);
		recordTask = new PayRecordTask(mContext);
		loadPage();
	}

	private void loadPage() {
		loading = true;
		recordTask.load(UserSession.getUserInfo().getUserName(), page, PAGE_SIZE, this);
	}

	@Override
	public void onActionResult(int code, Object data) {
		loading = false;
		if (code == 1) {
			PayRecordResponse response = (PayRecordResponse) data;
			if (response.getData() != null) {
				records.addAll(response.getData());
				adapter.notifyDataSetChanged();
			}
			// hasMore compares the page just loaded with the server's max page before page
			// advances. With max_page 3, loading page 3 gives 3 < 3, which is false, so scrolling
			// stops fetching.
			hasMore = page < response.getMax_page();
			page++;
			// The empty text shows only when nothing at all has been loaded; once shown, it is
			// never hidden again.
			if (records.isEmpty()) {
				emptyText.setText("暂无充值记录");
				emptyText.setVisibility(View.VISIBLE);
			}
		} else {
			// On failure page stays the same and loading is already cleared, so the next scroll to
			// the end retries the same page.
			ToastUtil.showToast((String) data, mContext);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount > 0 keeps an empty list from triggering loads. For example, first 15 plus
		// 5 visible is at least the total of 20, so the next page loads.
		if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == imgBack.getId()) {
			ActionRouter.getInstance().closePayRecordDialog();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SessionManager.getInstance().onDialogAttached();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (recordTask != null) {
			recordTask.cancelTask();
		}
		SessionManager.getInstance().onDialogDetached(mContext);
	}
}
