/*
 * Web view client for the game center dialog that takes over every link the page follows and keeps
 * the dialog's spinner and error state in step with page loads. Links to .apk files go to the
 * system as a view intent. Any other link is stored in the dialog's baseUrl and opened through
 * ProfileEditor, with the user's game token added for numeric game pages on the same host. Load
 * errors record the failing URL in reloadURL and show a bundled error page.
 */
package com.lanteza.game.account2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ProfileEditor;
import com.lanteza.game.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class GameCenterWebClient extends WebViewClient {

    private final GameCenterDialog host;

    GameCenterWebClient(GameCenterDialog host) {
        this.host = host;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        if (!url.endsWith(".apk")) {
            if (url.indexOf("/game/") != -1) {
                String gameId = url.split("/game/", -1)[1].split("\\.")[0];
                // numeric game pages on the game center's own host get the user's game token appended
                if (gameId.matches("^[0-9]*$") && isSameHost(view, url)) {
                    host.baseUrl = TextUtils.isEmpty(UserSession.getUserInfo().getGameToken())
                            ? url
                            : url + "?Token=" + UserSession.getUserInfo().getGameToken();
                } else {
                    host.baseUrl = url;
                }
            } else {
                host.baseUrl = url;
            }
            LogUtil.debug("游戏中心页面跳转URL：" + host.baseUrl);
            ProfileEditor.openGameUrl(host.mContext, host.baseUrl);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    uri);
            host.mContext.startActivity(intent);
        }

        return true;
    }

    /**
     * Returns false when the web view has no current URL or either host is missing; otherwise the
     * hosts are compared ignoring case.
     */
    private static boolean isSameHost(WebView view, String url) {
        String current = view.getUrl();
        if (current == null) {
            return false;
        }
        String pageHost = Uri.parse(current).getHost();
        String linkHost = Uri.parse(url).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(linkHost);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description,
                failingUrl);
        host.reloadURL = failingUrl;
        view.loadUrl("file:///android_asset/weilongerror.html");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.swipeRefresh.setRefreshing(false);
    }
}
