/*
 * Full-screen gift center dialog that lists the game's gifts with pull-to-refresh and load-more
 * paging. onCreate builds the list data, views, result callback and listeners, then starts an
 * automatic refresh. onRefresh and onLoadMore each cancel any pending GiftListRequest before
 * sending a new one for the current page, and GiftListCallback writes the results back into gifts,
 * page and hasMore. Leaving the window cancels the pending request and any claim the adapter has
 * pending, then reports to SessionManager.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.adapter.GiftListAdapter;
import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.bean.GameGift;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.image.ImageLoader;
import com.lanteza.game.image.ImageQueueMode;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.request.GiftListRequest;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.widget.refresh.OnRefreshListener;
import com.lanteza.game.widget.refresh.PullToRefreshLayout;
import com.lanteza.game.widget.refresh.PullableListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class GiftListDialog extends BaseFullScreenDialog implements View.OnClickListener, OnRefreshListener {

    private GiftListAdapter adapter;
    private GiftListRequest requestTask;
    private ActionCallBack requestCallback;
    /**
     * Fields without private are shared with GiftListCallback, which updates them when a page
     * arrives.
     */
    PullableListView giftList;
    ArrayList<GameGift> gifts;
    TextView bagSumView;
    ImageView gameLogView;
    /**
     * Next page to request, starting at 1; GiftListCallback advances it after each successful
     * page.
     */
    int page;
    private int pageSize;
    /**
     * False once the last page has been loaded, after which onLoadMore sends nothing.
     */
    boolean hasMore;
    PullToRefreshLayout refreshLayout;
    private ImageView imgClose;
    private TextView gameTitleView;
    private View contentView;
    private TextView tvTtitle;
    ImageLoader mImageLoader;

    public GiftListDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // initData sets these again in onCreate and sets pageSize to 20 there, so requests use 20
        // rather than 30.
        page = 1;
        pageSize = 30;
        hasMore = true;
    }

    private void initCallBack() {
        requestCallback = new GiftListCallback(this);
    }

    /**
     * gifts and the adapter must exist before initView, which attaches the adapter to the list
     * view.
     */
    private void initData() {
        page = 1;
        pageSize = 20;
        hasMore = true;
        gifts = new ArrayList<GameGift>();
        adapter = new GiftListAdapter(gifts, mContext);

    }

    private void initListener() {
        imgClose.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        bagSumView = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_bag_sum");
        imgClose = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_close");
        gameLogView = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_bag_gamelog");
        gameTitleView = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_bag_gametitle");
        tvTtitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_title");

        tvTtitle.setText("礼包中心");
        imgClose.setVisibility(View.VISIBLE);
        gameTitleView.setText(UserSession.getUserInfo().getGameName());
        gameLogView.setImageDrawable(ResourceHelper.getInstance(mContext)
                .getDrawable("lanteza_ic_logo_gift"));
        refreshLayout = (PullToRefreshLayout) ResourceHelper.getInstance(mContext).findViewByName(
                contentView, "lanteza_id_yl_game_gift_refresh");
        giftList = (PullableListView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_yl_game_gift_data");
        giftList.setAdapter(adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SessionManager.getInstance().onDialogAttached();
    }

    /**
     * Only the close icon is handled, and closing goes through ActionRouter.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgClose.getId()) {
            ActionRouter.getInstance().closeGiftListDialog();

        }
    }

    /**
     * Order matters: initData creates the adapter that initView attaches, initView finds the views
     * that initListener binds, and the refresh listener is in place before autoRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = ResourceHelper.getInstance(mContext).inflateLayout(
                "lanteza_layout_dialog_win_bag");
        mImageLoader = ImageLoader.getInstance(3, ImageQueueMode.LIFO);
        initData();
        initView();
        initCallBack();
        initListener();

        refreshLayout.autoRefresh();
        setContentView(contentView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (requestTask != null) {
            requestTask.cancel();
        }
        if (adapter != null) {
            adapter.cancelPendingClaim();
        }
        SessionManager.getInstance().onDialogDetached(mContext);
    }

    /**
     * Does nothing once hasMore is false. Otherwise a request still in flight is cancelled first,
     * so only the newest request stays pending.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (hasMore) {
            if (requestTask != null) {
                requestTask.cancel();
            }
            requestTask = new GiftListRequest(mContext);
            requestTask.requestGiftList(UserSession.getUserInfo().getUserName(), page,
                    pageSize, requestCallback);
        }
    }

    /**
     * Starts over at page 1 and turns load-more back on, because an earlier result may have turned
     * it off at the last page.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        hasMore = true;
        giftList.setCanLoadMore(true);
        if (requestTask != null) {
            requestTask.cancel();
        }
        requestTask = new GiftListRequest(mContext);

        requestTask.requestGiftList(UserSession.getUserInfo().getUserName(), page, pageSize,
                requestCallback);
    }

}
