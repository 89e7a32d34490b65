package com.lanteza.game.account2;

import android.webkit.JavascriptInterface;

import com.ylwl.fixpatch.AntilazyLoad;

class ParentHolder {
    final GameCenterDialog host;

    ParentHolder(GameCenterDialog host) {
        this.host = host;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /** Called by the error page (weilongerror.html) on a WebView thread: loads the failed URL again. */
    @JavascriptInterface
    public void reload() {
        host.mWebView.post(new Runnable() {
            @Override
            public void run() {
                host.mWebView.loadUrl(host.reloadURL);
            }
        });
    }
}
