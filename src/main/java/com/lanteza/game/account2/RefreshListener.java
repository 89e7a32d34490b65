package com.lanteza.game.account2;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Keeps the dialog so a pull reloads the page currently shown in its WebView.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final GameCenterDialog gameCenterDialog;
	
	RefreshListener(GameCenterDialog paramGameCenterDialog) {
		gameCenterDialog = paramGameCenterDialog;
	}

	@Override
	public void onRefresh() {
		gameCenterDialog.mWebView.reload();
	}
}
