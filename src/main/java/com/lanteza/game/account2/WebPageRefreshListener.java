/*
 * Swipe-to-refresh handler for WebPageDialog that reloads whatever the web view shows. Comparing
 * the current URL with the bundled error page is what tells a failed load apart from a normal
 * page, because a plain reload there would only show the error page again.
 */
package com.lanteza.game.account2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.ylwl.fixpatch.AntilazyLoad;

class WebPageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final WebPageDialog owner;

    WebPageRefreshListener(WebPageDialog owner) {
        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        // On the error page a pull loads the page that failed again.
        if ("file:///android_asset/weilongerror.html".equals(owner.mWebView.getUrl())) {
            owner.mWebView.loadUrl(owner.reloadURL);
        } else {
            owner.mWebView.reload();
        }
    }
}
