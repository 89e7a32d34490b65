package com.lanteza.game.account2;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Keeps the dialog so a pull reloads the page currently shown in its WebView, or on the error
 * page the page that failed.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final GameCenterDialog gameCenterDialog;
	
	RefreshListener(GameCenterDialog dialog) {
		gameCenterDialog = dialog;
	}

	@Override
	public void onRefresh() {
		if ("file:///android_asset/weilongerror.html".equals(gameCenterDialog.mWebView.getUrl())) {
			gameCenterDialog.mWebView.loadUrl(gameCenterDialog.reloadURL);
		} else {
			gameCenterDialog.mWebView.reload();
		}
	}
}
