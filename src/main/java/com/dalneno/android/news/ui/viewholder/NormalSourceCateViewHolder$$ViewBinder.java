/*
 * Binds the single category name view: bind looks up category_name in source and casts it into
 * mCateName, and unbind clears that field to null.
 */
package com.dalneno.android.news.ui.viewholder;

import com.dalneno.android.news.R;

public class NormalSourceCateViewHolder$$ViewBinder<T extends NormalSourceCateViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.category_name, "field 'mCateName'");
    target.mCateName = finder.castView(view, R.id.category_name, "field 'mCateName'");
  }

  public void unbind(T target) {
    target.mCateName = null;
  }
}
