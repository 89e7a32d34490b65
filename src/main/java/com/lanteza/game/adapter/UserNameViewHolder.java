/*
 * Caches a name row's check icon and text view, kept in the row's tag by UserNameAdapter.
 */
package com.lanteza.game.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

public class UserNameViewHolder {
	ImageView checkImage;
	TextView nameText;
	final UserNameAdapter adapter;

	public UserNameViewHolder(UserNameAdapter adapter) {
		this.adapter = adapter;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
