/*
 * Takes MSG_RELOAD posted from the page bridge and reloads the owner's last failed URL. It does
 * nothing when no failed URL is recorded.
 */
package com.lanteza.game.account2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Runs on the UI thread what the page's "obj" bridge asks for.
 */
class WebPageHandler extends Handler {
	static final int MSG_RELOAD = 1;

	final WebPageDialog owner;

	WebPageHandler(WebPageDialog owner) {
		// Bound to the main looper, so the WebView is touched only on the UI thread.
		super(Looper.getMainLooper());
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_RELOAD && !TextUtils.isEmpty(owner.reloadURL)) {
			owner.mWebView.loadUrl(owner.reloadURL);
		}
	}
}
