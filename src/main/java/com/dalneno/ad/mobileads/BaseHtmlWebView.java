/*
 * A web view for HTML ad content with JavaScript on, a transparent background, and no scrollbars
 * or zoom. It forwards touches to a WebViewTouchHelper once a touch listener is installed through
 * setTouchIntercept. It keeps a loaded flag that setLoaded sets and clearLoaded resets; nothing
 * else in this class changes it.
 */
package com.dalneno.ad.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.dalneno.ad.common.VersionCode;
import com.dalneno.ad.log.Logger;

public class BaseHtmlWebView extends BaseWebView implements WebViewTouchHelper.TouchHelperListener {
    private final WebViewTouchHelper touchHelper;
    private boolean loaded;

    public BaseHtmlWebView(Context context) {
        super(context);
        disableScrollbars();

        getSettings().setJavaScriptEnabled(true);

        this.touchHelper = new WebViewTouchHelper(context, this);
        this.touchHelper.setListener(this);

        // Plugins are enabled only on ICE_CREAM_SANDWICH or later API levels.
        if (VersionCode.currentApiLevel().isAtLeast(VersionCode.ICE_CREAM_SANDWICH)) {
        	enablePlugins(true);
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTouchIntercept(boolean intercept) {
        installTouchListener(intercept);
    }

    @Override
    public void loadUrl(String url) {
        // A null url is dropped before it is logged or loaded.
        if (url == null) {
            return;
        }
        Logger.log("Loading url: " + url);

        if (url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        
        super.loadUrl(url);
    }

    private void disableScrollbars() {
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);
    }

    public void loadHtml(String html) {
        // HTML is loaded against a fixed http base url, so relative links and resources resolve
        // against that host.
        loadDataWithBaseURL("http://api.adnetwork.example/", html, "text/html", "utf-8", null);
    }

    void installTouchListener(final boolean intercept) {
        // Each call installs a new listener, replacing the previous one and its intercept setting.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the helper before the return value is decided, whether or
                // not the event is then consumed.
                BaseHtmlWebView.this.touchHelper.handleTouchEvent(event);
                // Consume move events unless touches may pass through
                return event.getAction() == MotionEvent.ACTION_MOVE && !intercept;
            }
        });
    }

    @Override
    public void setLoaded() {
        this.loaded = true;
    }

    public void clearLoaded() {
        this.loaded = false;
    }

    public boolean isLoaded() {
        return this.loaded;
    }
}
