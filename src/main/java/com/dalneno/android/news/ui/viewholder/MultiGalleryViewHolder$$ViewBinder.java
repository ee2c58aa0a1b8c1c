/*
 * Extends the gallery binder for MultiGalleryViewHolder. After the gallery binder has set its own
 * fields, it binds the same tips views again into this class's fields of the same names and adds
 * the related-items RecyclerView.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class MultiGalleryViewHolder$$ViewBinder<T extends MultiGalleryViewHolder> extends GalleryViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Both the inherited mTips and mTipsNum fields and these fields end up referring to the same
    // views.
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tv_tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.tv_tips_num, "field 'mTipsNum'");
    target.mTipsNum = finder.castView(view, R.id.tv_tips_num, "field 'mTipsNum'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTips = null;
    target.mTipsNum = null;
    target.mRecyclerView = null;
  }
}
