/*
 * A WebViewClient that replaces the page with a bundled asset error page when a load error arrives
 * before the page content has loaded.
 */
package com.dalneno.base.android.ui.view.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义WebViewClient：页面内容加载前出错时显示本地错误页
 */
public class MWebViewClient extends WebViewClient {

    /**
     * Loaded into the same WebView that reported the error.
     */
    public static final String ERROR_PAGE = "file:///android_asset/web/error/404.htm";

    protected Context context;

    /** Tells whether the page content has loaded; null counts as not loaded. */
    protected Loadable loadable;

    public MWebViewClient(Context context) {
        this.context = context;
    }

    public void setLoadable(Loadable loadable) {
        this.loadable = loadable;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // With no loadable set, every reported error shows the error page.
        if (loadable == null || !loadable.isLoaded()) {
            view.loadUrl(ERROR_PAGE);
        }
    }
}
