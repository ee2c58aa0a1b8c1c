package com.dalneno.ad.mobileads;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.common.UrlAction;
import com.dalneno.ad.common.UrlHandler;
import com.dalneno.ad.request.ClickTracker;
import com.dalneno.ad.request.ImpressionTracker;

import java.util.EnumSet;

/**
 * Builds the view of one banner or interstitial creative. A click reports the creative's click
 * tracks, opens its url and tells the OnAdClickListener. renderTimeout (ms) is how long
 * DalnenoBrowser follows the click url.
 */
public abstract class AdRenderer {
    public interface OnAdClickListener {
        void onAdClick();
    }

    protected final Context context;
    protected final AdResponseBaseBean data;
    protected final int renderTimeout;
    private OnAdClickListener onAdClickListener;

    protected AdRenderer(Context context, AdResponseBaseBean data, int renderTimeout) {
        this.context = context;
        this.data = data;
        this.renderTimeout = renderTimeout;
    }

    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    public abstract View createView();

    /**
     * An empty url falls back to the creative's clickUrl.
     */
    protected void performClick(String url) {
        if (TextUtils.isEmpty(url)) {
            url = data.getClickUrl();
        }
        new ClickTracker().reportClick(context, data.getTracks(), "1", "");
        new UrlHandler(EnumSet.allOf(UrlAction.class), null, renderTimeout).resolveAndHandle(context, url, true, null);
        if (onAdClickListener != null) {
            onAdClickListener.onAdClick();
        }
    }

    /**
     * Reports the impression of a banner once, the first time the view is drawn on screen.
     */
    protected void trackImpressionWhenShown(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private final Rect visibleRect = new Rect();

            @Override
            public boolean onPreDraw() {
                if (view.isShown() && view.getGlobalVisibleRect(visibleRect)) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    new ImpressionTracker().reportImpressionWithFill(context, data.getTracks(), "1", "1");
                }
                return true;
            }
        });
    }
}
