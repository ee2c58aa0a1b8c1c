/*
 * Binds the views of the following-sources screen for ButterKnife. bind stores the title button in
 * toolbarTitle and makes a click on the back view call closeActivity. unbind clears only that
 * field and leaves the click listener on the view.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class FollowingNewsSourceActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.FollowingNewsSourceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (Button) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    // DebouncingOnClickListener ignores a click that arrives right after one it already handled,
    // so a fast double tap closes the screen once.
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
