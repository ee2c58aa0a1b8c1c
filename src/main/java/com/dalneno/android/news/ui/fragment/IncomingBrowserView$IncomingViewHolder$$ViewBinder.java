/*
 * Finds the name, time and money TextViews by resource id inside a row view and stores them in the
 * holder's fields. On unbind it nulls those fields so the holder stops referring to that row's
 * views.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class IncomingBrowserView$IncomingViewHolder$$ViewBinder<T extends IncomingBrowserView.IncomingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted field name is used in that
    // error message.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) finder.castView(view, R.id.money, "field 'money'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.time = null;
    target.money = null;
  }
}
