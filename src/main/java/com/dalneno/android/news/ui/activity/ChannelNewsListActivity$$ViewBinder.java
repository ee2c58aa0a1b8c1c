/*
 * Wires ChannelNewsListActivity's views when ButterKnife binds it. bind finds the toolbar title
 * and the back control in the given source, stores the title on the target and sends back clicks
 * to closeActivity. unbind clears the stored title, so the activity no longer holds that view.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class ChannelNewsListActivity$$ViewBinder<T extends ChannelNewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    // ButterKnife's debouncing listener ignores a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.closeActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbarTitle = null;
  }
}
