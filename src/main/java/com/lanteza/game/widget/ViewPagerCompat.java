/*
 * A ViewPager that adds only a constructor whose AntilazyLoad block never runs, since
 * Boolean.FALSE unboxes to false.
 */
package com.lanteza.game.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ylwl.fixpatch.AntilazyLoad;

public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
