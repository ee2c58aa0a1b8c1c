/*
 * Builds the view for an html creative. createView takes the web view from createWebView and gives
 * it full-width layout params with the creative's height. It then asks AdRenderer to track the
 * impression once the view is shown. The web view's client checks isLoaded on every navigation:
 * while it is false the WebView loads the url itself. Once it is true, the flag is cleared and the
 * url goes to performClick instead of loading. Each time the flag is set, only one navigation
 * becomes a click.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.utils.DensityUtils;

import java.util.Map;

/**
 * Html creative: drawHtml, or else the page at src, in a BaseHtmlWebView. A page navigation that
 * follows a user tap is the click.
 */
public class WebBannerRenderer extends AdRenderer {
    private final Map<String, Object> params;

    public WebBannerRenderer(Context context, AdResponseBaseBean data, Map<String, Object> params, int renderTimeout) {
        super(context, data, renderTimeout);
        this.params = params;
    }

    @Override
    public View createView() {
        BaseHtmlWebView webView = createWebView();
        // A positive height is taken as dp and converted through DensityUtils.dpToPx. A height of
        // 0 or less leaves the height to the page content.
        int height = data.getHeight() > 0 ? DensityUtils.dpToPx(context, data.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        trackImpressionWhenShown(webView);
        return webView;
    }

    protected BaseHtmlWebView createWebView() {
        final BaseHtmlWebView webView = new BaseHtmlWebView(context);
        webView.setTouchIntercept(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the url itself, so the creative's own page
                // and its redirects load normally.
                if (!webView.isLoaded()) {
                    return false;
                }
                // The flag is cleared before performClick, so a second navigation from the same
                // page loads in the view and is not counted again.
                webView.clearLoaded();
                performClick(url);
                return true;
            }
        });
        // drawHtml is used whenever it is non-empty. src is loaded only when drawHtml is null or
        // empty.
        if (!TextUtils.isEmpty(data.getDrawHtml())) {
            webView.loadHtml(data.getDrawHtml());
        } else {
            webView.loadUrl(data.getSrc());
        }
        return webView;
    }
}
