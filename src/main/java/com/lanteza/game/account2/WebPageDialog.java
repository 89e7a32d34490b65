/*
 * Full-screen dialog that shows a titled web page in a WebView with swipe-to-refresh. onCreate
 * finds the views, sets the title and the shared WebView settings, and attaches the cancel,
 * refresh and close listeners plus a JavaScript interface and the web clients. Only then does it
 * load the starting URL. Package-private fields such as mWebView, reloadURL and swipeRefresh are
 * shared with the helper classes built here.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.WebViewUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.net.URL;

public class WebPageDialog extends BaseFullScreenDialog {
    String Referer;
    private View contentView;
    private ImageView imgClose;
    WebView mWebView;
    String reloadURL; // 进行加载错误之后重新加载的URL。
    private String title;
    private TextView tvTtitle;
    private String url;
    SwipeRefreshLayout swipeRefresh;

    protected Handler handler;

    public WebPageDialog(Context context, String title, String url) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        handler = new WebPageHandler(this);
        this.title = title;
        this.url = url;
    }

    private void initData() {
        mWebView.loadUrl(url);
    }

    private void initListener() {
        setOnCancelListener(new WebPageCancelListener(this));
        swipeRefresh
                .setOnRefreshListener(new WebPageRefreshListener(this));
        imgClose.setOnClickListener(new WebPageCloseListener(this));
        // The page's scripts reach WebPageJsInterface under the name obj, as window.obj.
        mWebView.addJavascriptInterface(new WebPageJsInterface(this), "obj");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebPageWebClient(this));
    }

    private void initView() {
        imgClose = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_close");
        tvTtitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_title");
        mWebView = (WebView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_win_bbs_web");
        swipeRefresh = (SwipeRefreshLayout) ResourceHelper
                .getInstance(mContext).findViewByName(contentView, "lanteza_id_win_swipe");

        imgClose.setVisibility(View.VISIBLE);
        tvTtitle.setText(title);
        WebSettings webSettings = mWebView.getSettings();
        WebViewUtil.setupSettings(webSettings);

    }

    /**
     * True when the lowercased URL contains platformapi/startapp, or, above API 23, contains
     * platformapi and startapp anywhere. Example: a URL with platformapi?x=startapp matches on API
     * 24 but not on API 23.
     */
    final boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp") || (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp"))) {
            return true;
        }
        return false;
    }

    public String getHostName(String url) {
        try {
            URL mURL = new URL(url);
            String prefix = null;
            int index = url.indexOf("://");
            if (index != -1) {
                prefix = url.substring(0, index + 3);
            }
            url = prefix + mURL.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SessionManager.getInstance().onDialogAttached();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ResourceHelper.getInstance(mContext).inflateLayout(
                "lanteza_layout_game_and_lbcz_layout");
        initView();
        initListener();
        // Runs after initListener so the first load already goes through the web view client and
        // the JavaScript interface.
        initData();
        setContentView(contentView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SessionManager.getInstance().onDialogDetached(mContext);
    }
}
