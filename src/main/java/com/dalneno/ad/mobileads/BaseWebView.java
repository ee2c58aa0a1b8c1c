package com.dalneno.ad.mobileads;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalneno.ad.common.Views;
import com.dalneno.ad.log.Logger;

/**
 * WebView that detaches itself before it is destroyed.
 */
public class BaseWebView extends WebView {
    private boolean destroyed;

    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * setPluginState exists only up to API 17, so it is called by reflection; on newer systems
     * nothing happens.
     */
    public void enablePlugins(boolean enabled) {
        try {
            Class<?> stateClass = Class.forName("android.webkit.WebSettings$PluginState");
            Object state = stateClass.getField(enabled ? "ON" : "OFF").get(null);
            WebSettings.class.getMethod("setPluginState", stateClass).invoke(getSettings(), state);
        } catch (Exception e) {
            Logger.log("BaseWebView", "plugins not supported: " + e);
        }
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        Views.removeFromParent(this);
        removeAllViews();
        super.destroy();
    }
}
