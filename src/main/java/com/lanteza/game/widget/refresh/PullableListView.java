package com.lanteza.game.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * The pullable content of a PullToRefreshLayout. It adds no header or footer views, so
 * getAdapter() returns the adapter that was set.
 */
public class PullableListView extends ListView {
	private boolean canLoadMore = true;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	/** True when the first row is fully shown (or there are no rows). */
	boolean canPullDown() {
		if (getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
	}

	/** True when loading more is allowed and the last row is fully shown. */
	boolean canPullUp() {
		if (!canLoadMore || getCount() == 0 || getChildCount() == 0) {
			return false;
		}
		View last = getChildAt(getChildCount() - 1);
		return getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight() - getListPaddingBottom();
	}
}
