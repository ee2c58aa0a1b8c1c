/*
 * Connects a SubscribeSourceViewHolder to its item layout. bind finds the name text, icon image
 * and shade view by id and stores them in the holder's fields, and sends taps on the subscribe row
 * to enter. unbind clears the three view fields.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class SubscribeSourceViewHolder$$ViewBinder<T extends SubscribeSourceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
    view = finder.findRequiredView(source, R.id.iv_source, "field 'ivSource'");
    target.ivSource = finder.castView(view, R.id.iv_source, "field 'ivSource'");
    view = finder.findRequiredView(source, R.id.shade, "field 'shadeView'");
    target.shadeView = view;
    view = finder.findRequiredView(source, R.id.rl_subscribe, "method 'enter'");
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap calls enter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enter();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvSource = null;
    target.ivSource = null;
    target.shadeView = null;
  }
}
