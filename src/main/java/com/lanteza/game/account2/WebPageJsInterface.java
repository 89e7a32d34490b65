package com.lanteza.game.account2;

import android.webkit.JavascriptInterface;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * The page's "obj" object. Its methods run on a WebView thread, so they post to the dialog's
 * handler.
 */
class WebPageJsInterface {
	final WebPageDialog owner;

	WebPageJsInterface(WebPageDialog owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/** Called by the error page (weilongerror.html) to load the failed URL again. */
	@JavascriptInterface
	public void reload() {
		owner.handler.sendEmptyMessage(WebPageHandler.MSG_RELOAD);
	}
}
