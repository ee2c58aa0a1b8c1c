/*
 * ButterKnife binder for VideoLiveActivity. bind fills the title, web view and no-network
 * container fields from the layout, failing with the quoted description if an id is missing, and
 * attaches debounced click handlers to the back view and the no-network image. unbind clears the
 * three fields but leaves both listeners on their views.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.NetWeb;

public class VideoLiveActivity$$ViewBinder<T extends VideoLiveActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.mWebView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
        target.lyNoNetWork = finder.castView(finder.findRequiredView(source, R.id.no_network, "field 'lyNoNetWork'"), R.id.no_network, "field 'lyNoNetWork'");
        View view;
        // The back and retry views have no fields, so each is looked up only to receive its
        // listener, and the same local view variable is reused for both.
        view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.closeActivity();
          }
        });
        view = finder.findRequiredView(source, R.id.no_network_image_click, "method 'clickToCheckNetWork'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View clickedView) {
            target.clickToCheckNetWork();
          }
        });
    }

    @Override public void unbind(T target) {
        target.toolbarTitle = null;
        target.mWebView = null;
        target.lyNoNetWork = null;
    }
}
