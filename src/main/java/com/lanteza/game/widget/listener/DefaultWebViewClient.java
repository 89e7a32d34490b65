package com.lanteza.game.widget.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ylwl.fixpatch.AntilazyLoad;

public class DefaultWebViewClient extends WebViewClient {

	public DefaultWebViewClient() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Links open in this WebView instead of an outside browser.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
