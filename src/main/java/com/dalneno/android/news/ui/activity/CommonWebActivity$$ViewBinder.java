/*
 * Wires the web activity's views and click handlers through ButterKnife. bind looks up each
 * required view in source, casts it into the matching field of target, and attaches debounced
 * click listeners that call back into the activity. unbind clears the view fields again.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class CommonWebActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.CommonWebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the layout lacks the id, and
        // castView fails if the view is not of the field's type, so a layout change shows up here
        // at bind time rather than later as a null field.
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.toolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
        target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'"), R.id.progressBar, "field 'mProgressBar'");
        target.lyNoNetWork = finder.castView((View) finder.findRequiredView(source, R.id.no_network, "field 'lyNoNetWork'"), R.id.no_network, "field 'lyNoNetWork'");
        ((View) finder.findRequiredView(source, R.id.no_network_image_click, "method 'clickToCheckNetWork'")).setOnClickListener(
                    new DebouncingOnClickListener() {
                    // The debouncing listener ignores further debounced clicks until its re-enable
                    // has been posted on the main thread, so a fast double tap on the no-network
                    // image runs clickToCheckNetWork once.
                    @Override public void doClick(View view) {
                        target.clickToCheckNetWork();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'")).setOnClickListener(
                    new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.closeActivity();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared here; the click listeners set in bind stay on their
        // views.
        target.toolbar = null;
        target.toolbarTitle = null;
        target.mWebView = null;
        target.mProgressBar = null;
        target.lyNoNetWork = null;
    }
}
