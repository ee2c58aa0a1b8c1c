/*
 * Wires a topic row's three child views into a TopicViewHolder and clears them again. bind looks
 * up each required view by id in the row, casts it to the field's type and stores it. unbind sets
 * the same three fields back to null.
 */
package com.dalneno.android.news.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class FirstPickTopicAdapter$TopicViewHolder$$ViewBinder<T extends FirstPickTopicAdapter.TopicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error ButterKnife raises when a required view is
    // absent from the row.
    view = finder.findRequiredView(source, R.id.topic_name, "field 'mTopicName'");
    target.mTopicName = finder.castView(view, R.id.topic_name, "field 'mTopicName'");
    view = finder.findRequiredView(source, R.id.topic_checked, "field 'mTopicChecked'");
    target.mTopicChecked = finder.castView(view, R.id.topic_checked, "field 'mTopicChecked'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mTopicIcon'");
    target.mTopicIcon = finder.castView(view, R.id.icon, "field 'mTopicIcon'");
  }

  @Override public void unbind(T target) {
    target.mTopicName = null;
    target.mTopicChecked = null;
    target.mTopicIcon = null;
  }
}
