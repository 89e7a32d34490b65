package com.lanteza.game.widget.refresh;

/**
 * Told by PullToRefreshLayout when the user pulls down at the top (refresh) or up at the end (load
 * more). The listener answers with refreshFinish / loadMoreFinish.
 */
public interface OnRefreshListener {
	void onRefresh(PullToRefreshLayout pullToRefreshLayout);

	void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
