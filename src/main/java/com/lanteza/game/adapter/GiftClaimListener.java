/*
 * Starts a gift claim for one list row when its claim button is tapped. It shows a loading dialog,
 * cancels any claim still running on the adapter, and runs a new GiftClaimTask with the user's
 * name, the gift id and the phone number from UserSession. The position and holder are captured at
 * bind time and handed to GiftClaimCallback, which updates that row when the claim succeeds.
 */
package com.lanteza.game.adapter;

import android.view.View;

import com.lanteza.game.account.GiftClaimTask;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class GiftClaimListener implements View.OnClickListener {

        final GiftListAdapter adapter;
        final int position;
        final GiftViewHolder holder;

        GiftClaimListener(GiftListAdapter adapter, int position,
                          GiftViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ActionRouter.getInstance().showLoading(adapter.mContext,
                    "正在领取...");
            if (adapter.giftClaimTask != null) {
                adapter.giftClaimTask.cancelTask();
            }
            adapter.giftClaimTask = new GiftClaimTask(adapter.mContext);
            adapter.giftClaimTask.execute(UserSession.getUserInfo()
                            .getUserName(), adapter.gifts.get(position).getGift_id() + "",
                    UserSession.getUserInfo().getTele(), new GiftClaimCallback(this));
        }
    }
