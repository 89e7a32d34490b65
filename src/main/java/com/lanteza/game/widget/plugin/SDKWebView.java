/*
 * A WebView whose constructor only adds a never-running reference to AntilazyLoad.
 */
package com.lanteza.game.widget.plugin;

import android.content.Context;
import android.webkit.WebView;

import com.ylwl.fixpatch.AntilazyLoad;

public class SDKWebView extends WebView {

	public SDKWebView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
