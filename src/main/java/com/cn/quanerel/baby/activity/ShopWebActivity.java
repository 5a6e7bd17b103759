/*
 * Opens a shop URL passed in as a string extra in a WebView, finishing at once if the extra is
 * empty. The WebView is set up by initWebViewSetting, which attaches the clients, gets the
 * settings and applies initWebSetting, all before the given url loads. Ordinary web links load in
 * the same view unless they match the current page, and other schemes are turned into intents for
 * other apps. A main-frame error sets isError, which onPageFinished reads to choose the error or
 * content view and then resets. Back walks page history first, and lifecycle calls are passed to
 * the WebView.
 */
package com.cn.quanerel.baby.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.util.SZUtil;

import java.net.URISyntaxException;

/**
 * <p>
 * 类描述：Shop Web
 */
public class ShopWebActivity extends BaseActivity {
    /**
     * Filled in initWebViewSetting just before initWebSetting, which uses it.
     */
    private WebSettings webSettings;
    private WebView webView;
    /**
     * Marks the current main-frame load as failed; reset after each onPageFinished so the next
     * page starts clean.
     */
    private boolean isError;

    private void initWebSetting() {
        webSettings.setJavaScriptEnabled(true);// 启用支持javascript
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置https和http样式兼容显示
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Wide viewport with overview mode makes the page fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
        // Text zoom is fixed at 100 percent.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);
    }

    private void initWebViewSetting() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // showBar runs on every progress update; closeBar runs once progress reaches 100.
                showBar();
                if (newProgress >= 100) {
                    closeBar();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isError) {
                    isShowError(true);
                } else {
                    isShowContent(true);
                }
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the main document marks failure; failed images or scripts do not.
                if (request.isForMainFrame()) {
                    isError = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load.
                handler.cancel();// 证书无效时不继续加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isByMyApp = shouldOverrideUrlLoadingByApp(url);
                // An http link to a new page is loaded here and true is returned; a handed-off
                // scheme or the current url returns false so the WebView handles it by default.
                if (!isByMyApp && !url.equals(webView.getUrl())) {
                    webView.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        // Order matters: settings come after the clients and before initWebSetting reads this
        // field.
        webSettings = webView.getSettings();
        initWebSetting();
        // 0 is transparent, letting the layout background show behind the page.
        webView.setBackgroundColor(0);
    }

    private boolean shouldOverrideUrlLoadingByApp(String url) {
        // An http prefix also matches https; http, https and ftp links all stay in the WebView.
        if (url.startsWith("http") || url.startsWith("https")
                || url.startsWith("ftp")) {
            return false;
        } else {
            Intent intent;
            try {
                // Non-web links such as intent: URIs are parsed into an Intent; an unparsable
                // string returns false.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }
            // Browsable category with cleared component and selector keeps the intent to
            // activities that accept browsable links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            SZUtil.log("" + url);
            try {
                // A missing handler is printed and the method still returns true.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through page history and only leaves the activity when there is none.
        if (webView.canGoBack()) {// 返回网页上一页
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_shop_home;
    }

    @Override
    protected void onBindChildListeners() {
        // The arrow goes through history-aware onBackPressed, the left title text closes with
        // finish.
        setImgLeftBg(R.mipmap.ic_back_arrow_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getTxtTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onChildViewCreated() {
        String url = getStringExtra();
        // Empty or null url finishes the activity before any WebView setup.
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        setTitleTxt(getString(R.string.txt_discount_shop));
        setTxtTitleLeft(org.devio.takephoto.R.string.txt_close);
        // Setup runs before the first load so the clients see it.
        initWebViewSetting();
        webView.loadUrl(url);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        webView.reload();
    }

    @Override
    protected long getDelayTimeOnLoadChildView() {
        return 100L;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null check because onDestroy clears webView.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // Stops loading before destroy, then nulls the field so pause and resume skip it;
                // any exception is logged so super.onDestroy still runs.
                webView.stopLoading();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            SZUtil.log(e.getMessage());
        }
        super.onDestroy();
    }
}
