/*
 * Connects a FirstPickTopicFragment to its inflated views. bind looks up the topic list and start
 * button through the finder and stores them in the target's fields. It also routes taps on the
 * start and skip buttons to clickStart and clickSkip. unbind clears the two stored fields.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class FirstPickTopicFragment$$ViewBinder<T extends FirstPickTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topic_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.topic_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.start_btn, "field 'mStartBtn' and method 'clickStart'");
    target.mStartBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickStart();
      }
    });
    // The skip button is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.skip_btn, "method 'clickSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSkip();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mStartBtn = null;
  }
}
