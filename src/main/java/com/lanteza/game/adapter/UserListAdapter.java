/*
 * Shows saved accounts as rows with the account name and a delete icon. Rows are inflated once and
 * their views cached in a UserViewHolder tag. Each bind sets the account text and attaches a
 * UserDeleteListener for the current position, which edits the shared list.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
	Context mContext = null;
	/**
	 * Package visible because UserDeleteListener removes entries from it directly.
	 */
	List<UserInfo> list;

	public UserListAdapter(Context mContext, List<UserInfo> savedUsers) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.list = savedUsers;
	}

	/**
	 * Typed access to the same entry that getItem returns.
	 */
	public UserInfo getUserAt(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getUserAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new UserViewHolder(this);
			convertView = ResourceHelper
					.getInstance(mContext).inflateLayout(
							"lanteza_layout_pop_option_item");
			viewHolder.itemText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(convertView,
					"lanteza_id_item_text");
			viewHolder.deleteImage = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(convertView,
					"lanteza_id_delImage");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (UserViewHolder) convertView
					.getTag();
		}
		// The listener is rebuilt on each bind because positions shift after a delete; a listener
		// from an earlier bind would point at a stale index.
		UserInfo info = list.get(position);
		viewHolder.itemText.setText(info.getAccount());
		// 删除
		viewHolder.deleteImage
				.setOnClickListener(new UserDeleteListener(this, position));
		return convertView;
	}


}
