/*
 * Binds a list of claimable gifts to rows showing a title, the remaining percentage, content, a
 * deadline and a claim button. Each getView reuses or builds a GiftViewHolder, fills it from the
 * gift at that position and picks the button state. It then attaches a fresh GiftClaimListener
 * bound to that position and holder. The context, the gift list and the current claim task are
 * package fields shared with the listener and the callback, which read the list and replace the
 * task.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanteza.game.account.GiftClaimTask;
import com.lanteza.game.bean.GameGift;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * List adapter for claimable gifts. At most one claim request runs at a time, held in
 * giftClaimTask.
 */
public class GiftListAdapter extends BaseAdapter {

	Context mContext;

	ArrayList<GameGift> gifts;

	/**
	 * GiftClaimListener sets this on each tap, and both that listener and cancelPendingClaim
	 * cancel it. It stays null until the first claim.
	 */
	GiftClaimTask giftClaimTask;

	public GiftListAdapter(ArrayList<GameGift> gifts, Context mContext) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.gifts = gifts;
		this.mContext = mContext;
	}

	/**
	 * Cancels the most recent claim task if one was ever started. It does not clear the field.
	 */
	public void cancelPendingClaim() {
		if (giftClaimTask != null) {
			giftClaimTask.cancelTask();
		}
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder viewHolder;
		if (convertView == null) {
			convertView = ResourceHelper.getInstance(mContext).inflateLayout(
					"lanteza_layout_item_dialog_gift");
			viewHolder = new GiftViewHolder(this);
			viewHolder.titleText = (TextView) ResourceHelper.getInstance(mContext)
					.findViewByName(convertView,
							"lanteza_id_bag_title");
			viewHolder.surplusText = (TextView) ResourceHelper.getInstance(mContext)
					.findViewByName(convertView,
							"lanteza_id_bag_surplus");
			viewHolder.contentText = (TextView) ResourceHelper.getInstance(mContext)
					.findViewByName(convertView,
							"lanteza_id_bag_text");
			viewHolder.timeText = (TextView) ResourceHelper.getInstance(mContext)
					.findViewByName(convertView,
							"lanteza_id_bag_time");
			viewHolder.getButton = (Button) ResourceHelper.getInstance(mContext)
					.findViewByName(convertView,
							"lanteza_id_bag_get");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftViewHolder) convertView.getTag();
		}
		GameGift gift = gifts.get(position);
		viewHolder.titleText.setText(gift.getGift_name());
		// The count is divided as a float and then truncated: 37 left of 50 gives 74%, and 1 of 3
		// gives 33%.
		int gift_overplus = (int) ((float) gift.getGift_number()
				/ gift.getGift_total() * 100);
		String text_overplus = gift_overplus + "%";
		viewHolder.surplusText.setText(text_overplus);
		viewHolder.contentText.setText(gift.getGift_content());
		viewHolder.timeText.setText("截止日期：" + gift.getGift_etime());

		// "Already claimed" wins over "sold out", so a gift the user claimed still reads as
		// claimed even when none remain. Every branch sets the text, enabled state and background,
		// because a recycled row carries the previous gift's settings.
		if (gift.isHad_get()) {
			viewHolder.getButton.setText("已领取");
			viewHolder.getButton.setEnabled(false);
			viewHolder.getButton.setBackgroundDrawable(ResourceHelper.getInstance(
					mContext)
					.getDrawable(
							"lanteza_personal_nickname_et"));
		} else if (gift.getGift_number() == 0) {
			viewHolder.getButton.setText("已领完");
			viewHolder.getButton.setEnabled(false);
			viewHolder.getButton.setBackgroundDrawable(ResourceHelper.getInstance(
					mContext)
					.getDrawable(
							"lanteza_personal_nickname_et"));
		} else {
			viewHolder.getButton.setText("领取");
			viewHolder.getButton.setEnabled(true);
			viewHolder.getButton.setBackgroundDrawable(ResourceHelper.getInstance(
					mContext)
					.getDrawable(
							"lanteza_personal_nickname_btn"));
		}

		viewHolder.getButton
				.setOnClickListener(new GiftClaimListener(this, position,
						viewHolder));
		return convertView;
	}


}
