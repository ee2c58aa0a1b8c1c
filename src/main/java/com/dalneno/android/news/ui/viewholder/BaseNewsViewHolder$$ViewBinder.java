/*
 * Connects a BaseNewsViewHolder to its layout. bind looks up each required view by id, casts it
 * into the matching holder field, and attaches debounced click listeners that call the holder's
 * delete and gotoDetail. unbind clears the same six fields.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class BaseNewsViewHolder$$ViewBinder<T extends BaseNewsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is absent from source, so every
   * id below must exist in each layout this holder is built on.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'source'");
    target.source = finder.castView(view, R.id.tv_source, "field 'source'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'delete' and method 'delete'");
    target.delete = finder.castView(view, R.id.iv_delete, "field 'delete'");
    // DebouncingOnClickListener drops repeat taps that arrive before the first one has been
    // handled, so a fast double tap triggers delete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.word_tag, "field 'wordTag'");
    target.wordTag = finder.castView(view, R.id.word_tag, "field 'wordTag'");
    view = finder.findRequiredView(source, R.id.rl_news_container, "field 'newsContainer' and method 'gotoDetail'");
    target.newsContainer = finder.castView(view, R.id.rl_news_container, "field 'newsContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.news_item_container_view, "field 'newsItemContainerView'");
    target.newsItemContainerView = finder.castView(view, R.id.news_item_container_view, "field 'newsItemContainerView'");
  }

  /**
   * Clearing the fields drops the holder's references to the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.source = null;
    target.delete = null;
    target.wordTag = null;
    target.newsContainer = null;
    target.newsItemContainerView = null;
  }
}
