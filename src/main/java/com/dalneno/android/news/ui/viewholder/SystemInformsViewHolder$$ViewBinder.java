/*
 * Connects a SystemInformsViewHolder to its layout. bind finds the thumbnail, title, content, time
 * and ratio layout by id, casts each one to its field's type and assigns it, then sends clicks on
 * the ly_occupied view to lookOverDetail. unbind sets those five fields back to null.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class SystemInformsViewHolder$$ViewBinder<T extends SystemInformsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails and names the quoted field if the id is not in the layout, so every
    // view listed here must exist in the item layout.
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ratiolayout, "field 'mRatioLayout'");
    target.mRatioLayout = finder.castView(view, R.id.ratiolayout, "field 'mRatioLayout'");
    view = finder.findRequiredView(source, R.id.ly_occupied, "method 'lookOverDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.lookOverDetail();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.mRatioLayout = null;
  }
}
