/*
 * Connects a MissionFragment to its view: bind looks up the web view and the no-network layout by
 * id, fails if either is missing, stores them in the fragment's fields and sends clicks on the
 * layout to clickNoNetWork; unbind nulls both fields.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class MissionFragment$$ViewBinder<T extends MissionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'lyNoNetWork' and method 'clickNoNetWork'");
    target.lyNoNetWork = finder.castView(view, R.id.no_network, "field 'lyNoNetWork'");
    // The debouncing listener ignores rapid repeat clicks, so one tap causes one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.clickNoNetWork();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.lyNoNetWork = null;
  }
}
