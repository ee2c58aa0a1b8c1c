/*
 * Wires a SubscribeView to its layout: it finds and casts the icon, name and button views into the
 * target's fields, and hooks click listeners that call subscribe for the button and
 * goToSourceHomePage for the container. unbind clears only the three fields; the click listeners
 * stay attached to their views.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class SubscribeView$$ViewBinder<T extends SubscribeView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subscribe_icon, "field 'subscribeIcon'");
    target.subscribeIcon = finder.castView(view, R.id.subscribe_icon, "field 'subscribeIcon'");
    view = finder.findRequiredView(source, R.id.subscribe_name, "field 'subscribeName'");
    target.subscribeName = finder.castView(view, R.id.subscribe_name, "field 'subscribeName'");
    view = finder.findRequiredView(source, R.id.subscribe_button, "field 'subscribeButton' and method 'subscribe'");
    target.subscribeButton = finder.castView(view, R.id.subscribe_button, "field 'subscribeButton'");
    // A debouncing listener drops extra clicks that arrive in quick succession, so a fast double
    // tap triggers a single follow toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscribe();
      }
    });
    // The container is not kept in a field; it is looked up only to attach its click listener, and
    // it must also exist in every layout used.
    view = finder.findRequiredView(source, R.id.subscribe_container, "method 'goToSourceHomePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSourceHomePage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.subscribeIcon = null;
    target.subscribeName = null;
    target.subscribeButton = null;
  }
}
