/*
 * Binds the user's already claimed gifts to rows with a game logo, gift name, activation key,
 * deadline and a copy button. getView reuses the GiftOwnedViewHolder stored in a recycled row's
 * tag, or inflates a new row and looks up its views by resource name. It then fills every view
 * from the UserOwnGift at that position. The logo is loaded through an ImageLoader, and each copy
 * button gets its own CopyGiftKeyListener carrying that row's key.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.bean.UserOwnGift;
import com.lanteza.game.image.ImageLoader;
import com.lanteza.game.image.ImageQueueMode;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class GiftOwnedAdapter extends BaseAdapter {

    /**
     * Package visible so CopyGiftKeyListener can reach the context for the clipboard service and
     * the toast.
     */
    Context mContext;
    private ArrayList<UserOwnGift> ownedGifts;

    /**
     * Obtained from ImageLoader.getInstance with the same arguments PayCenterGridAdapter uses.
     */
    private ImageLoader mImageLoader;

    public GiftOwnedAdapter(ArrayList<UserOwnGift> ownedGifts, Context context) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.ownedGifts = ownedGifts;
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance(3,
                ImageQueueMode.LIFO);
    }

    @Override
    public int getCount() {
        return this.ownedGifts.size();
    }

    @Override
    public Object getItem(int position) {
        return ownedGifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftOwnedViewHolder viewHolder;
        if (convertView == null) {
            convertView = ResourceHelper.getInstance(mContext).inflateLayout(
                    "lanteza_layout_view_gift_item");
            viewHolder = new GiftOwnedViewHolder(this);
            viewHolder.logoImage = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(
                    convertView, "lanteza_id_iv_game_logo");
            viewHolder.giftNameText = (TextView) ResourceHelper.getInstance(mContext)
                    .findViewByName(convertView, "lanteza_id_tv_gift_name");
            viewHolder.giftKeyText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(
                    convertView, "lanteza_id_tv_giftkey");
            viewHolder.dateText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(
                    convertView, "lanteza_id_tv_date");
            viewHolder.copyButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(
                    convertView, "lanteza_id_btn_copy");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftOwnedViewHolder) convertView.getTag();
        }
        UserOwnGift ownGift = ownedGifts.get(position);
        // logo图片
        viewHolder.logoImage.setImageDrawable(ResourceHelper.getInstance(mContext)
                .getDrawable("lanteza_ic_logo_gift"));
        mImageLoader.loadImage(ownGift.getGame_log(), viewHolder.logoImage, true);
        // 礼包名称
        viewHolder.giftNameText.setText(ownGift.getGift_name());
        // 礼包码
        viewHolder.giftKeyText.setText("激活码:" + ownGift.getGift_key());
        // 日期
        viewHolder.dateText.setText("截止日期:" + ownGift.getGift_etime());

        // A new listener is attached on every bind, replacing the one from the row's previous
        // gift, so the copied key matches the row's current content.
        viewHolder.copyButton.setOnClickListener(new CopyGiftKeyListener(
                this, ownGift.getGift_key()));

        return convertView;
    }

}
