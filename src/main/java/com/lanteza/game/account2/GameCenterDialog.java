/*
 * Full-screen dialog that shows the game center page in a WebView, with a close button, a
 * pull-to-refresh wrapper and a JavaScript bridge. onCreate inflates the layout by resource name,
 * binds the views, wires listeners and clients, and then loads the page with the session's game
 * token as the Token query parameter. Helper listeners receive the dialog itself, and
 * RefreshListener reads its package-private WebView and reloadURL fields. Attach and detach are
 * reported to SessionManager as a pair.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.LogUtil;
import com.lanteza.game.util.WebViewUtil;

public class GameCenterDialog extends BaseFullScreenDialog {
	private View contentView;
	private ImageView imgClose;
	private TextView tvTitle;
	WebView mWebView;
	/**
	 * Page that a pull-to-refresh loads while the WebView shows the error page; RefreshListener
	 * reads it instead of calling reload.
	 */
	String reloadURL;
	SwipeRefreshLayout swipeRefresh;
	String baseUrl;

	public GameCenterDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ResourceHelper.getInstance(mContext).inflateLayout(
                "lanteza_layout_game_and_lbcz_layout");
		initView();
		initListener();
        setContentView(contentView);
		String extendUrl = AppConstants.GAME_CENTER_URL;
		// Drops the last character of the configured URL before the query string is added; the log
		// line below prints this URL without the token.
		String pageUrl = extendUrl.substring(0, extendUrl.length() - 1);
		String queryUrl = pageUrl + "?Token=" + UserSession.getUserInfo().getGameToken();
		LogUtil.debug("游戏中心首页URL：" + pageUrl);
		mWebView.loadUrl(queryUrl);
	}

	private void initListener() {
		imgClose.setOnClickListener(new CloseListener(this));
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));
		// Scripts in pages loaded here reach the ParentHolder, which wraps this dialog, through
		// the global name obj.
		mWebView.addJavascriptInterface(new ParentHolder(this), "obj");
		mWebView.setWebChromeClient(new WebChromeClient());
		// The clients are set before onCreate calls loadUrl, so the first page load already goes
		// through this dialog's WebViewClient.
		mWebView.setWebViewClient(new GameCenterWebClient(this));
	}

	private void initView() {
		imgClose = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_close");
		tvTitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_title");
		mWebView = (WebView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_bbs_web");
		swipeRefresh = (SwipeRefreshLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_swipe");
		tvTitle.setText("游戏中心");
		imgClose.setVisibility(View.VISIBLE);
		WebViewUtil.setupSettings(mWebView.getSettings());
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SessionManager.getInstance().onDialogAttached();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SessionManager.getInstance().onDialogDetached(mContext);
	}
}
