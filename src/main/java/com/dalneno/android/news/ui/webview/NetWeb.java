/*
 * Shows a network page and, when asked, reports when its scroll position crosses a threshold.
 * headBarVisible remembers the last reported state, so a message goes out only when the page
 * crosses offsetPx, not on every scroll step.
 */
package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.web.base.BaseWebPage;

/**
 * Web page for network URLs (common web screen, original article page, mission centre).
 */
public class NetWeb extends BaseWebPage {

    /**
     * Starts false, so nothing is sent while the page stays above the threshold.
     */
    private boolean headBarVisible;

    public NetWeb(Context context) {
        super(context);
    }

    public NetWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once the page is scrolled past offsetPx the detail head bar is asked to show, and to hide
     * again above it.
     */
    public void setScrollListener(final int offsetPx) {
        // The web view is created first if needed, so the listener has a view tree to attach to.
        if (webView == null) {
            initView(getContext());
        }
        webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (webView == null) {
                    return;
                }
                // Example with offsetPx 300: scrolling from 0 to 299 sends nothing, reaching 300
                // sends the visible message, and going back to 299 sends the gone message.
                boolean visible = webView.getScrollY() >= offsetPx;
                if (visible != headBarVisible) {
                    headBarVisible = visible;
                    Message msg = Message.obtain();
                    msg.what = visible ? R.id.msg_detail_head_bar_visible_on_scroll
                            : R.id.msg_detail_head_bar_gone_on_scroll;
                    webView.dispatchMessage(msg);
                }
            }
        });
    }
}
