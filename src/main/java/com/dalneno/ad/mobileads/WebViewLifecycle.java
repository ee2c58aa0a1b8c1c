/*
 * Forwards pause and resume to a WebView. Both methods do nothing for a null view.
 */
package com.dalneno.ad.mobileads;

import android.webkit.WebView;

public class WebViewLifecycle {
    /**
     * Pauses the page; when the activity is finishing the load is also stopped and the page blanked
     * so audio and scripts end at once.
     */
    public static void pause(WebView webView, boolean isFinishing) {
        if (webView == null) {
            return;
        }
        if (isFinishing) {
            webView.stopLoading();
            webView.loadUrl("");
        }
        // onPause runs in both cases; when finishing, it runs after the load is stopped.
        webView.onPause();
    }

    public static void resume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }
}
