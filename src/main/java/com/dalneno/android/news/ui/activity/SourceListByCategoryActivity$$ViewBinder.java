/*
 * Binds the category screen's title view into the activity and routes clicks on the back view to
 * closeActivity.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class SourceListByCategoryActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.SourceListByCategoryActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Fails at bind time if either id is missing from the layout. The back view gets a debouncing
   * click listener but no field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closeActivity();
      }
    });
  }

  /**
   * Clears only the title field; the back listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
  }
}
