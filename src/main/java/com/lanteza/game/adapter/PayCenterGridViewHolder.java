/*
 * Keeps the one ImageView of a payment grid cell, stored as the cell's tag so PayCenterGridAdapter
 * skips the lookup on reuse.
 */
package com.lanteza.game.adapter;

import android.widget.ImageView;

import com.ylwl.fixpatch.AntilazyLoad;

class PayCenterGridViewHolder {
		ImageView imageView;
		final PayCenterGridAdapter adapter;

		PayCenterGridViewHolder(PayCenterGridAdapter adapter) {
			this.adapter = adapter;
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
