/*
 * Connects a CategorySourceRecommendViewHolder to its layout. bind finds and casts the five
 * required views by id into the holder's fields, and routes clicks on the subscribe icon through a
 * debounced listener to subscribe(). unbind nulls those fields.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class CategorySourceRecommendViewHolder$$ViewBinder<T extends CategorySourceRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description string if the id is missing, so the layout must
    // contain all five ids.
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
    // The debounced listener lets only one of several rapid taps through, limiting duplicate
    // follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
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
