/*
 * Copies six views from an inflated GalleryDetailInfoLayout into its package-visible fields and
 * clears them again. bind looks up each view by id through the Finder, which reports the quoted
 * field name if a required id is missing, and casts the view to the field's type. unbind nulls
 * every field, so the target must be bound again before those fields are used.
 */
package com.dalneno.android.news.ui.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class GalleryDetailInfoLayout$$ViewBinder<T extends GalleryDetailInfoLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_gallery, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.vp_gallery, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.desc_layout, "field 'mDescLayout'");
    target.mDescLayout = (ScrollView) finder.castView(view, R.id.desc_layout, "field 'mDescLayout'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'mDescription'");
    target.mDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDividerLine'");
    // The divider field is a plain View, so it is assigned without a cast.
    target.mDividerLine = view;
    view = finder.findRequiredView(source, R.id.tv_current_page, "field 'mCurrentPage'");
    target.mCurrentPage = (TextView) finder.castView(view, R.id.tv_current_page, "field 'mCurrentPage'");
    view = finder.findRequiredView(source, R.id.tv_total_page, "field 'mTotalPage'");
    target.mTotalPage = (TextView) finder.castView(view, R.id.tv_total_page, "field 'mTotalPage'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mDescLayout = null;
    target.mDescription = null;
    target.mDividerLine = null;
    target.mCurrentPage = null;
    target.mTotalPage = null;
  }
}
