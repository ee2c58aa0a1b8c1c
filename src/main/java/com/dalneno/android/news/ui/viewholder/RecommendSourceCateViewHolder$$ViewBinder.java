/*
 * Wires the recommended category holder: bind casts the name, more and list views into their
 * fields and makes the more view call viewMore through a debouncing click listener; unbind nulls
 * the three fields.
 */
package com.dalneno.android.news.ui.viewholder;

import com.dalneno.android.news.R;

public class RecommendSourceCateViewHolder$$ViewBinder<T extends RecommendSourceCateViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.category_name, "field 'mCateName'");
    target.mCateName = finder.castView(view, R.id.category_name, "field 'mCateName'");
    view = finder.findRequiredView(source, R.id.category_more, "field 'mMore' and method 'viewMore'");
    target.mMore = finder.castView(view, R.id.category_more, "field 'mMore'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.viewMore();
      }
    });
    // new_source_list must be present in source, or findRequiredView fails the bind.
    view = finder.findRequiredView(source, R.id.new_source_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.new_source_list, "field 'mRecyclerView'");
  }

  public void unbind(T target) {
    target.mCateName = null;
    target.mMore = null;
    target.mRecyclerView = null;
  }
}
