/*
 * Routes every file-input request from a WebView page to one OpenFileChooserCallBack, whichever
 * hook the WebView uses. The two openFileChooser overloads pass the request straight through.
 * onShowFileChooser joins the accept types and wraps the platform's Uri-array callback in a
 * single-Uri one.
 */
package com.lanteza.game.widget.listener;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Hands the page's file inputs to an OpenFileChooserCallBack, which answers with one Uri (or null).
 */
public class ReWebChomeClient extends WebChromeClient {
	private final OpenFileChooserCallBack callBack;

	public ReWebChomeClient(OpenFileChooserCallBack callBack) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.callBack = callBack;
	}

	/** Hidden hook of WebView on Android 3.0 - 4.0. */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		callBack.openFileChooserCallBack(uploadMsg, acceptType);
	}

	/** Hidden hook of WebView on Android 4.1 - 4.4. */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		callBack.openFileChooserCallBack(uploadMsg, acceptType);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		String[] acceptTypes = fileChooserParams.getAcceptTypes();
		String acceptType = acceptTypes == null ? "" : TextUtils.join(",", acceptTypes);
		callBack.openFileChooserCallBack(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// A null answer is passed on as null, which tells WebView the choice was
				// cancelled.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, acceptType);
		// True means the page waits for filePathCallback, so the receiver must answer even when
		// the user cancels.
		return true;
	}

	public interface OpenFileChooserCallBack {
		void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
	}
}
