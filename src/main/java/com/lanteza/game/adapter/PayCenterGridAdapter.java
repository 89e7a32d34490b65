/*
 * Feeds a grid of payment options, where each cell shows only the image at its PayInfo's image
 * URL. A new cell is inflated and its single ImageView kept in a PayCenterGridViewHolder stored as
 * the tag; a recycled cell reuses that holder. Every bind starts an image load for the cell's
 * current position.
 */
package com.lanteza.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanteza.game.bean.PayInfo;
import com.lanteza.game.image.ImageLoader;
import com.lanteza.game.image.ImageQueueMode;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayCenterGridAdapter extends BaseAdapter {

	Context context;
	ArrayList<PayInfo> payInfos;
	private ImageLoader mImageLoader;

	public PayCenterGridAdapter(Context context, ArrayList<PayInfo> payInfos) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.payInfos = payInfos;
		mImageLoader = ImageLoader.getInstance(3, ImageQueueMode.LIFO);
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the grid shows no cells for it.
		return payInfos == null ? 0 : payInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return payInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayCenterGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PayCenterGridViewHolder(this);
			convertView = ResourceHelper
					.getInstance(context).inflateLayout(
							"lanteza_layout_item_activity_paycenter_grid");
			viewHolder.imageView = (ImageView) ResourceHelper.getInstance(context).findViewByName(convertView,
					"lanteza_id_imageView1");
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayCenterGridViewHolder) convertView
					.getTag();
		}
		// The URL is read on every bind, so a recycled cell is pointed at its new position's
		// image.
		mImageLoader.loadImage(payInfos.get(position).getPayimg(),
				viewHolder.imageView, true);
		return convertView;
	}
}
