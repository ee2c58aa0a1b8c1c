/*
 * Binds NewsSourceCategoryActivity's title view into toolbarTitle and sends back-view clicks to
 * closeActivity through a DebouncingOnClickListener; unbind clears toolbarTitle. Both ids are
 * required in the layout.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class NewsSourceCategoryActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.NewsSourceCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // Only a listener is attached here; no field keeps the back view.
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbarTitle = null;
  }
}
