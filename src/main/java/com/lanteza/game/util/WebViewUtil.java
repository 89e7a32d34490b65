package com.lanteza.game.util;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class WebViewUtil {

	/** Settings shared by the SDK's pages: JavaScript (the pages call the "obj" bridge), DOM storage, wide viewport, default caching. */
	public static void setupSettings(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDefaultTextEncodingName("UTF-8");
	}

	/**
	 * Shows the page load progress as a thin bar along the WebView's top edge, hidden once
	 * progress reaches max.
	 */
	@SuppressWarnings("deprecation")
	public static void showProgress(WebView webView, float max, int progress) {
		ProgressBar bar = null;
		for (int i = 0; i < webView.getChildCount() && bar == null; i++) {
			if (webView.getChildAt(i) instanceof ProgressBar) {
				bar = (ProgressBar) webView.getChildAt(i);
			}
		}
		if (bar == null) {
			bar = new ProgressBar(webView.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			int height = DensityUtil.dip2px(webView.getContext(), 3);
			webView.addView(bar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		}
		bar.setMax(Math.round(max));
		bar.setProgress(progress);
		bar.setVisibility(progress >= max ? View.GONE : View.VISIBLE);
	}
}
