/*
 * Binds the recommended-source row's views into a FollowSourceRecommendViewHolder. bind looks up
 * each required view by id, casts it into the matching holder field, and wires a click on the
 * subscribe image to subscribe(). unbind clears the same five fields so the holder no longer keeps
 * the views.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class FollowSourceRecommendViewHolder$$ViewBinder<T extends FollowSourceRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the row layout,
    // so every id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.iv_source, "field 'ivSource'");
    target.ivSource = finder.castView(view, R.id.iv_source, "field 'ivSource'");
    view = finder.findRequiredView(source, R.id.tv_source_name, "field 'tvSourceName'");
    target.tvSourceName = finder.castView(view, R.id.tv_source_name, "field 'tvSourceName'");
    view = finder.findRequiredView(source, R.id.tv_source_posts, "field 'tvSourcePosts'");
    target.tvSourcePosts = finder.castView(view, R.id.tv_source_posts, "field 'tvSourcePosts'");
    view = finder.findRequiredView(source, R.id.tv_source_follow, "field 'tvSourceFollow'");
    target.tvSourceFollow = finder.castView(view, R.id.tv_source_follow, "field 'tvSourceFollow'");
    view = finder.findRequiredView(source, R.id.iv_subscribe, "field 'ivSubscribe' and method 'subscribe'");
    target.ivSubscribe = finder.castView(view, R.id.iv_subscribe, "field 'ivSubscribe'");
    // The debouncing listener drops further clicks until it is re-enabled on a later main-thread
    // pass, so a rapid double tap calls subscribe() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.subscribe();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivSource = null;
    target.tvSourceName = null;
    target.tvSourcePosts = null;
    target.tvSourceFollow = null;
    target.ivSubscribe = null;
  }
}
