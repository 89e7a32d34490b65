package com.lanteza.game.account2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads in-page links with the page's Referer, hands pay-app links to the pay app and shows the
 * bundled error page when a load fails.
 */
class WebPageWebClient extends WebViewClient {
	final WebPageDialog owner;

	WebPageWebClient(WebPageDialog owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (TextUtils.isEmpty(owner.Referer)) {
			owner.Referer = owner.getHostName(url);
		}
		if (url.startsWith("alipays:") || url.startsWith("weixin:") || owner.parseScheme(url)) {
			// The page may only reach a browsable activity by action and data, not a named component.
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				owner.mContext.startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showToast("请先安装支付宝", owner.mContext);
			}
		} else {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Referer", owner.Referer);
			view.loadUrl(url, headers);
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		owner.reloadURL = failingUrl;
		view.loadUrl("file:///android_asset/weilongerror.html");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		owner.swipeRefresh.setRefreshing(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.swipeRefresh.setRefreshing(false);
	}
}
