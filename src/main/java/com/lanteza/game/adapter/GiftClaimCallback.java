/*
 * Handles the result of a gift claim that GiftClaimListener started. It always hides the loading
 * dialog first. Only on result code 1 does it mark the gift as claimed in the adapter's list, turn
 * the row's button into a disabled "claimed" button, refresh the list and show the returned gift
 * key. Any other code leaves the row unchanged.
 */
package com.lanteza.game.adapter;

import com.lanteza.game.bean.response.GiftKeyResponse;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.manager.ActionRouter;
import com.ylwl.fixpatch.AntilazyLoad;

class GiftClaimCallback implements ActionCallBack {

        final GiftClaimListener claimListener;

        GiftClaimCallback(GiftClaimListener claimListener) {
            this.claimListener = claimListener;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int resultCode, Object obj) {
            ActionRouter.getInstance().dismissProgressDialog();
            // obj is cast to GiftKeyResponse only inside this branch; other result codes never
            // touch it.
            if (resultCode == 1) {
                // 领取成功
                claimListener.adapter.gifts.get(claimListener.position)
                        .setHad_get(true);
                // The holder is updated directly so the tapped row changes at once.
                // setHad_get(true) above is what makes later rebinds in getView show the same
                // claimed state.
                claimListener.holder.getButton.setText("已领取");
                claimListener.holder.getButton.setEnabled(false);
                claimListener.holder.getButton
                        .setBackgroundDrawable(ResourceHelper.getInstance(
                                claimListener.adapter.mContext)
                                .getDrawable(
                                        "lanteza_personal_nickname_et"));
                // The row may have been recycled for another gift meanwhile; the rebind gives
                // each shown row its own gift's state.
                claimListener.adapter.notifyDataSetChanged();
                ActionRouter.getInstance().showGiftKey(claimListener.adapter.mContext, ((GiftKeyResponse) obj).getData().getGift_key());
            }
        }
    }
