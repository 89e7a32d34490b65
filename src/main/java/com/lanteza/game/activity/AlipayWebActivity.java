/*
 * Runs an Alipay H5 payment page in a WebView and reports how it ended to PayCenterActivity, which
 * it looks up through ActivityStackManager. onCreate takes the page address from the "html" extra
 * and picks a layout from an asset switch file. initView then wires the WebView to
 * PayWebViewClient, MyWebChromeClient and the "obj" script bridge. Links aimed at the Alipay app
 * reach startAlipay either from shouldOverrideUrlLoading or, when the page passes them to
 * showSource, through the handler. Reaching the success address reports success; backing out
 * through the cancel dialog reports paying or cancel, depending on isPayed.
 */
package com.lanteza.game.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanteza.game.base.BaseActivity;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.callback.function.OnAlertBtnClickListener;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.manager.ActivityStackManager;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.LogUtil;
import com.lanteza.game.util.PromptUtil;
import com.lanteza.game.util.SystemUtil;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.util.WebViewUtil;
import com.lanteza.game.widget.plugin.SDKWebView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AlipayWebActivity extends BaseActivity {
    /**
     * Scheme and host sent as the Referer header on in-page navigation; set from the start address
     * in onCreate and refilled from the next link if empty.
     */
    String Referer;
    private View contentView;
    /**
     * Set by startAlipay; decides whether backing out reports paying or cancel.
     */
    boolean isPayed = false;
    /**
     * True when the package name starts with the WscsPackageName entry of the asset switch file;
     * selects the second layout and a WebView built in code.
     */
    private boolean isSpecailPackageName = false;
    private LinearLayout layoutContent;
    WebView mWebView;
    /**
     * Address of the last load that failed, kept when the error page replaces it.
     */
    String reloadURL;
    /**
     * Created without a looper argument on the thread that builds the activity, so bridge messages
     * run startAlipay on that thread rather than on the bridge's thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 6001 carries the alipays: link that showSource cut out of the page.
            if (msg.what == 6001) {
                AlipayWebActivity.this.startAlipay((String) msg.obj);
            }
        }
    };
    private String url;

    public AlipayWebActivity() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Runs when the cancel dialog from onKeyDown answers, whatever resultCode and result hold:
     * closes this screen, then tells PayCenterActivity paying if the Alipay app was already
     * opened, cancel otherwise.
     */
    class BackKeyCallBack implements ActionCallBack {
        BackKeyCallBack() {
            // Never runs; only references AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onActionResult(int resultCode, Object result) {
            AlipayWebActivity.this.finish();
            PayCenterActivity payCenter = (PayCenterActivity) ActivityStackManager.getInstance().getActivity(PayCenterActivity.class.getName());
            if (AlipayWebActivity.this.isPayed) {
                payCenter.alipayH5PayOver("alipayh5_paying");
            } else {
                payCenter.alipayH5PayOver("alipayh5_cancel");
            }
        }
    }

    /**
     * Script bridge registered as "obj"; WebView calls these methods off the main thread, so they
     * only post messages to handler.
     */
    public class InJavaScriptLoacalObj {
        public InJavaScriptLoacalObj() {
        }

        @JavascriptInterface
        public void alipayPage(String html) {
            LogUtil.debug("支付宝出现码:" + html);
            if (AlipayWebActivity.this.handler != null) {
                Message msg = Message.obtain();
                msg.what = 6002;
                msg.obj = html;
                AlipayWebActivity.this.handler.sendMessage(msg);
            }
        }

        @JavascriptInterface
        public void showSource(String html) {
            LogUtil.debug("html=" + html);
            // Text without an "alipays:" link has nothing to open.
            if (html != null && html.contains("alipays:")) {
                // Keeps the text from the first "alipays:" onward, dropping the page text before
                // it.
                String payurl = html.substring(html.indexOf("alipays:"));
                // Cuts the span from "&tranTime=" up to "detail=" (or "trade_no=" when there is no
                // "detail=") only when both occur with the start first;
                // "alipays:a=1&tranTime=9&detail=x" gives begin 11, end 23 and
                // "alipays:a=1detail=x".
                int begin_pos = payurl.indexOf("&tranTime=");
                int end_pos = payurl.indexOf("detail=");
                if (end_pos < 0) {
                    end_pos = payurl.indexOf("trade_no=");
                }
                if (begin_pos < end_pos && begin_pos > 0 && end_pos > 0) {
                    payurl = payurl.substring(0, begin_pos) + payurl.substring(end_pos);
                }
                Message msg = Message.obtain();
                msg.what = 6001;
                msg.obj = payurl;
                AlipayWebActivity.this.handler.sendMessage(msg);
            }
        }
    }

    class PayWebViewClient extends WebViewClient {
        PayWebViewClient() {
            // Never runs; only references AntilazyLoad
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.debug("onPageStarted url为：" + url);
        }

        /**
         * Replaces the failed page with the bundled error page and remembers the failed address in
         * reloadURL.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.debug("onReceivedError url为：" + failingUrl);
            AlipayWebActivity.this.reloadURL = failingUrl;
            view.loadUrl("file:///android_asset/weilongerror.html");
        }

        /**
         * Cancels the load on any certificate error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * Returning true stops the WebView loading the url itself. Alipay links go to startAlipay,
         * the success address closes the screen and reports success, and on KitKat other links
         * load normally without the Referer header; elsewhere they are reloaded here with it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Referer is empty only when the start address was null or empty; the first link
            // followed then fills it.
            if (TextUtils.isEmpty(AlipayWebActivity.this.Referer)) {
                AlipayWebActivity.this.Referer = AlipayWebActivity.this.getHostName(url);
            }
            LogUtil.debug("即将跳转url为：" + url);
            if (AlipayWebActivity.this.parseScheme(url)) {
                LogUtil.debug("即将跳转支付宝支付url为：" + url);
                AlipayWebActivity.this.startAlipay(url);
            } else if (url.startsWith(AppConstants.PAY_SUCCESS_URL)) {
                AlipayWebActivity.this.finish();
                ((PayCenterActivity) ActivityStackManager.getInstance().getActivity(PayCenterActivity.class.getName())).alipayH5PayOver("alipayh5_success");
            } else if (SystemUtil.getSdkInt() == Build.VERSION_CODES.KITKAT) {
                return false;
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", AlipayWebActivity.this.Referer);
                AlipayWebActivity.this.mWebView.loadUrl(url, headers);
            }
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {
        }

        /**
         * Shows the message natively and cancels the result at once, so the page script continues
         * without waiting for the dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            PromptUtil.showAlert(AlipayWebActivity.this, message, null);
            result.cancel();
            return true;
        }

        /**
         * Always confirms, so leaving the page never asks the user.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        /**
         * The page script stays blocked until a button is tapped: left cancels, right confirms.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            PromptUtil.showConfirm(AlipayWebActivity.this, message, new OnAlertBtnClickListener() {
                public void onLeftBtnClickListener() {
                    result.cancel();
                }

                public void onRightBtnClickListener() {
                    result.confirm();
                }
            });
            return true;
        }

        /**
         * Every prompt is cancelled, so the page gets null without the user being asked.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebViewUtil.showProgress(AlipayWebActivity.this.mWebView, 100.0f, newProgress);
        }
    }

    /** Hands an Alipay link to the Alipay app; from then on Back reports paying. */
    final void startAlipay(String url) {
        this.isPayed = true;
        // Any failure, in parsing the url or in finding an activity for it, is logged and answered
        // with a toast asking to install Alipay first; isPayed stays true.
        try {
            // Component and selector are cleared so the page
            // can only reach a BROWSABLE activity by action and data, not a named component.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("请先安装支付宝", this);
        }
    }

    // True for links that open the Alipay app
    final boolean parseScheme(String url) {
        // On any version "platformapi/startapp" matches in any letter case; above API 23 the two
        // words may also appear apart in the url.
        return url.toLowerCase().contains("platformapi/startapp") || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp"));
    }

    /**
     * Must run after setContentView, as it searches contentView. In the special-package case it
     * builds the WebView and appends it to the content layout; otherwise it takes the one in the
     * layout.
     */
    private void initView() {
        this.layoutContent = (LinearLayout) ResourceHelper.getInstance(this).findViewByName(this.contentView, "lanteza_id_layout_msf_content");
        // In code, width MATCH_PARENT, height 0 and weight 1 let the WebView fill the space
        // left in the layout.
        if (this.isSpecailPackageName) {
            this.mWebView = new SDKWebView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            this.mWebView.setLayoutParams(layoutParams);
            this.layoutContent.addView(this.mWebView);
        } else {
            this.mWebView = (WebView) ResourceHelper.getInstance(this).findViewByName(this.contentView, "lanteza_id_mywebView");
        }
        WebViewUtil.setupSettings(this.mWebView.getSettings());
        // Registered before onCreate's first load, so the page can reach the bridge from the
        // start.
        this.mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        this.mWebView.setWebViewClient(new PayWebViewClient());
        this.mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    // Returns the scheme and host of the url, used as Referer
    public String getHostName(String url) {
        try {
            String host = new URL(url).getHost();
            String protocol = null;
            int pos = url.indexOf("://");
            if (pos != -1) {
                protocol = url.substring(0, pos + 3);
            }
            url = protocol + host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String PackageName = getPackageName();
        // A missing switch file or WscsPackageName entry throws, is caught, and leaves the
        // ordinary layout in use.
        try (InputStream in = getResources().getAssets().open("lantezaSwitch.ini")) {
            Properties properties = new Properties();
            properties.load(in);
            if (PackageName.startsWith(properties.get("WscsPackageName").toString())) {
                this.isSpecailPackageName = true;
            } else {
                this.isSpecailPackageName = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.isSpecailPackageName) {
            this.contentView = ResourceHelper.getInstance(this).inflateLayout("lanteza_layout_activity_msf_webview_2");
        } else {
            this.contentView = ResourceHelper.getInstance(this).inflateLayout("lanteza_layout_activity_msf_webview");
        }
        setContentView(this.contentView);
        // initView has to run before loadUrl, because the WebView exists only after it.
        this.url = getIntent().getStringExtra("html");
        this.Referer = getHostName(this.url);
        initView();
        this.mWebView.loadUrl(this.url);
    }

    /**
     * Clears form data, cache and history, detaches the WebView from layoutContent, then destroys
     * it last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mWebView.clearFormData();
        this.mWebView.clearCache(true);
        this.mWebView.clearHistory();
        this.mWebView.clearView();
        this.layoutContent.removeView(this.mWebView);
        this.mWebView.removeAllViews();
        this.mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the exit dialog instead of closing directly.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than Back return false without calling super.
            return false;
        }
        ActionRouter.getInstance().showCancelPayDialog(this, new BackKeyCallBack());
        return true;
    }
}
