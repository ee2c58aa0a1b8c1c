/*
 * Binds the GIF image view and its container into a GifStaggeredViewHolder and sends container
 * clicks through a debouncing listener to gotoDetail. unbind nulls both fields so the holder drops
 * the views.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class GifStaggeredViewHolder$$ViewBinder<T extends GifStaggeredViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gif, "field 'gif'");
    target.gif = finder.castView(view, R.id.iv_gif, "field 'gif'");
    // The container, not the image, takes the click, so a tap anywhere in the cell opens the
    // detail.
    view = finder.findRequiredView(source, R.id.rl_news_container, "field 'newsContainer' and method 'gotoDetail'");
    target.newsContainer = finder.castView(view, R.id.rl_news_container, "field 'newsContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.gotoDetail();
      }
    });
  }

  @Override public void unbind(T target) {
    target.gif = null;
    target.newsContainer = null;
  }
}
