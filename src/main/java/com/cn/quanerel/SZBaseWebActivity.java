/*
 * Shows a web page inside the SZBaseActivity frame. onChildViewCreated turns on JavaScript and DOM
 * storage, picks the cache mode and loads the URL read from the screen's String extra. The page
 * client shows the content when a page starts, closes the loading bar and copies the page title
 * when it finishes, and shows the network error view when the main page fails; the retry button
 * reloads it. Back steps through the page history before leaving, and the WebView is destroyed
 * with the screen.
 */
package com.cn.quanerel;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZRetrofitManager;

/**
 * A screen showing the web page whose URL it was opened with (the String extra). Links open in
 * the same view and back goes back through the pages first.
 */
public abstract class SZBaseWebActivity extends SZBaseActivity implements SZInterfaceActivity {

    protected WebView webView;
    private ProgressBar progressWeb;

    /**
     * Pages come from the cache when it has them.
     */
    public boolean isOpenCacheMode() {
        return false;
    }

    /**
     * The title follows the page's title.
     */
    public boolean isChangeTitleWithUrl() {
        return true;
    }

    /**
     * A progress line shows while a page loads.
     */
    public boolean isShowLoadBarMode() {
        return true;
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_sz_web;
    }

    @Override
    protected void onBindChildViews() {
        webView = findViewById(R.id.webView);
        progressWeb = findViewById(R.id.progressWeb);
    }

    @Override
    protected void onBindChildListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides any error or empty view left from an earlier failed load, including the
                // one that retry is replacing.
                isShowContent(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                closeBar();
                if (isChangeTitleWithUrl() && view.getTitle() != null) {
                    setTitleTxt(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts and other subresources are ignored; only a failed
                // main page shows the error view.
                if (request.isForMainFrame()) {
                    // With a network code and a null message, the generic network error text is
                    // shown.
                    showErrorWithMsg(SZRetrofitManager.ERROR_NET_FAILED, null);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (isShowLoadBarMode()) {
                    progressWeb.setProgress(newProgress);
                    // The line disappears at 100 and reappears when the next page starts.
                    progressWeb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    protected void onChildViewCreated() {
        // Called before the back image and web settings are applied and before the URL is loaded.
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources when present, even expired ones, and goes
        // to the network only otherwise.
        settings.setCacheMode(isOpenCacheMode() ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        webView.loadUrl(getStringExtra());
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        // Reloads the current page; isRefresh makes no difference here.
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // webView is null until the child view is bound, which may be delayed after onCreate.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy, and is unusable afterwards.
            webView.destroy();
        }
        super.onDestroy();
    }
}
