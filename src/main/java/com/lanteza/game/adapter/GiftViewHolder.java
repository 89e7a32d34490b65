/*
 * Caches one claimable-gift row's views in the row's tag. GiftClaimCallback later uses getButton
 * to mark that row claimed.
 */
package com.lanteza.game.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

public class GiftViewHolder {
	TextView titleText, surplusText, contentText, timeText;
	Button getButton;
	final GiftListAdapter adapter;

	public GiftViewHolder(GiftListAdapter adapter) {
		this.adapter = adapter;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
