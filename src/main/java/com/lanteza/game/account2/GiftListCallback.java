/*
 * Result handler for the gift list requests that GiftListDialog sends. It writes straight into the
 * dialog's list, paging fields and pull-to-refresh layout. A result code of 1 means success with a
 * GameGiftList; any other code is a failure whose data is a message string. Whether the request
 * was a refresh or a load-more is read from the layout state, not from the request.
 */
package com.lanteza.game.account2;

import com.lanteza.game.adapter.GiftListAdapter;
import com.lanteza.game.bean.GameGift;
import com.lanteza.game.bean.GameGiftList;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.widget.refresh.PullToRefreshLayout;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

class GiftListCallback implements ActionCallBack {

    private final GiftListDialog owner;

    GiftListCallback(GiftListDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int result, Object data) {
        // a pull-down refresh is in progress
        if (owner.refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
            owner.gifts.clear();
            ((GiftListAdapter) owner.giftList.getAdapter()).notifyDataSetChanged();
        }
        // page is the next page to ask for. Example with max_page 2: loading page 1 leaves page at
        // 2, so load-more stays on; loading page 2 leaves page at 3, which exceeds 2 and turns
        // load-more off.
        if (result == 1) {
            owner.page++;
            GameGiftList list = ((GameGiftList) data);
            owner.bagSumView.setText("共" +
                    list.getTotal() + "款礼包");
            owner.gameLogView.setImageDrawable(ResourceHelper.getInstance(owner.mContext)
                    .getDrawable("lanteza_ic_logo_gift"));
            owner.mImageLoader.loadImage(list.getGame_log(), owner.gameLogView,
                    true);
            if (owner.page > list.getMax_page()) {
                owner.hasMore = false;
                owner.giftList.setCanLoadMore(false);
            }
            ArrayList<GameGift> tempList = list.getData();
            if (tempList != null && tempList.size() > 0) {
                owner.gifts.addAll(tempList);
                ((GiftListAdapter) owner.giftList.getAdapter()).notifyDataSetChanged();
            }
            if (owner.refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                owner.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                owner.refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        } else {
            // A failed refresh shows data as its message, so data must be a String on this path.
            if (owner.refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                owner.refreshLayout.refreshFinishWithMessage(PullToRefreshLayout.FAIL, (String) data);
            } else {
                owner.refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    }
}
