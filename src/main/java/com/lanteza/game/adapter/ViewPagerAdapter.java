/*
 * Pages through a fixed list of prebuilt views, using each View itself as its page key.
 * instantiateItem adds the view to the pager and returns it, isViewFromObject compares by
 * identity, and destroyItem removes that same view.
 */
package com.lanteza.game.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	List<View> views;

	public ViewPagerAdapter(List<View> views) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
