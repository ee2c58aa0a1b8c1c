/*
 * Binds the three gallery image views, the tips container and the count text into a
 * GalleryViewHolder, after the BaseNewsViewHolder binder has bound the shared fields. unbind
 * clears these five after the parent's unbind.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class GalleryViewHolder$$ViewBinder<T extends GalleryViewHolder> extends BaseNewsViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited fields are set before these. A missing id for
    // any of them fails the bind with its field description.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_gallery1, "field 'galleryImage1'");
    target.galleryImage1 = finder.castView(view, R.id.iv_gallery1, "field 'galleryImage1'");
    view = finder.findRequiredView(source, R.id.iv_gallery2, "field 'galleryImage2'");
    target.galleryImage2 = finder.castView(view, R.id.iv_gallery2, "field 'galleryImage2'");
    view = finder.findRequiredView(source, R.id.iv_gallery3, "field 'galleryImage3'");
    target.galleryImage3 = finder.castView(view, R.id.iv_gallery3, "field 'galleryImage3'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tv_tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.tv_tips_num, "field 'mTipsNum'");
    target.mTipsNum = finder.castView(view, R.id.tv_tips_num, "field 'mTipsNum'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.galleryImage1 = null;
    target.galleryImage2 = null;
    target.galleryImage3 = null;
    target.mTips = null;
    target.mTipsNum = null;
  }
}
