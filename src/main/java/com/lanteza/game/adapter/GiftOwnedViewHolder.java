/*
 * Holds the views of one owned-gift row so GiftOwnedAdapter can refill a recycled row without
 * looking its views up again. It is stored as the row's tag.
 */
package com.lanteza.game.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

public class GiftOwnedViewHolder {
	ImageView logoImage;
	TextView giftNameText, giftKeyText, dateText;
	Button copyButton;
	final GiftOwnedAdapter adapter;

	public GiftOwnedViewHolder(GiftOwnedAdapter adapter) {
		this.adapter = adapter;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
