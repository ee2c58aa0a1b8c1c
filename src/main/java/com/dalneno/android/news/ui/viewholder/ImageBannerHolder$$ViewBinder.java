/*
 * Binds the banner's image, tips container, count text and related-items RecyclerView into an
 * ImageBannerHolder, after BannerHolder's binder has bound the inherited fields. unbind clears
 * these four after the parent's unbind, which releases every view reference set here.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ImageBannerHolder$$ViewBinder<T extends ImageBannerHolder> extends BannerHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_simple, "field 'simpleImage'");
    target.simpleImage = finder.castView(view, R.id.iv_simple, "field 'simpleImage'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tv_tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.tv_tips_num, "field 'mTipsNum'");
    target.mTipsNum = finder.castView(view, R.id.tv_tips_num, "field 'mTipsNum'");
    // The recycler_view id must exist in the banner layout, or the bind fails with the field
    // description.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.simpleImage = null;
    target.mTips = null;
    target.mTipsNum = null;
    target.mRecyclerView = null;
  }
}
