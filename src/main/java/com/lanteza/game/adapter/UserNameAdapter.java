/*
 * Shows selectable user names, each row with a check icon and the name. getView inflates a row and
 * caches its views in a UserNameViewHolder on first use. It then sets the name and chooses the
 * pressed or plain check icon from the entry's select flag. The adapter only reads selection from
 * the UserName objects and never changes it, so whoever updates the flags must refresh the list.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.bean.UserName;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class UserNameAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<UserName> userNames;

	public UserNameAdapter(Context mContext, ArrayList<UserName> userNames) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.userNames = userNames;
	}

	@Override
	public int getCount() {
		return userNames.size();
	}

	@Override
	public Object getItem(int position) {
		return userNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserNameViewHolder viewHolder;
		if (convertView == null) {
			convertView = ResourceHelper
					.getInstance(mContext).inflateLayout(
							"lanteza_layout_item_dialog_select_name");
			viewHolder = new UserNameViewHolder(this);
			viewHolder.checkImage = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(
					convertView,
					"lanteza_id_checkbox_username");
			viewHolder.nameText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(
					convertView,
					"lanteza_id_tv_username");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserNameViewHolder) convertView
					.getTag();
		}
		UserName userName = userNames.get(position);
		viewHolder.nameText.setText(userName.getUsername());
		// Only the exact string "1" counts as selected; anything else shows the plain icon. Both
		// cases set the icon so a recycled row does not keep its old check state.
		if (userName.getIsSelect().equals("1")) {
			viewHolder.checkImage.setImageDrawable(ResourceHelper.getInstance(mContext)
					.getDrawable(
							"lanteza_recharge_choose_press"));
		} else {
			viewHolder.checkImage.setImageDrawable(ResourceHelper.getInstance(mContext)
					.getDrawable("lanteza_recharge_choose"));
		}
		return convertView;
	}

}
