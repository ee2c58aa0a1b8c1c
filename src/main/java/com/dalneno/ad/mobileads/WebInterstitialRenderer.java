/*
 * Reuses WebBannerRenderer's web view setup and click handling. The view fills its parent in both
 * directions, and unlike the banner this class never calls trackImpressionWhenShown.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.ad.bean.AdResponseBaseBean;

/**
 * Full-screen html creative; the impression is reported by the loader.
 */
public class WebInterstitialRenderer extends WebBannerRenderer {

    public WebInterstitialRenderer(Context context, AdResponseBaseBean data, int renderTimeout) {
        super(context, data, null, renderTimeout);
    }

    @Override
    public View createView() {
        BaseHtmlWebView webView = createWebView();
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }
}
