/*
 * ButterKnife binder that fills AdvertStyle1ViewHolder's five view fields from the inflated layout
 * and clears them again.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class AdvertStyle1ViewHolder$$ViewBinder<T extends com.dalneno.android.news.ui.viewholder.advert.AdvertStyle1ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a required view by id and casts it to the field's type; the quoted field name
   * appears in the exception thrown when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'icon'");
    target.icon = finder.castView(view, R.id.iv_thumbnail, "field 'icon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'download'");
    target.download = finder.castView(view, R.id.tv_download, "field 'download'");
    view = finder.findRequiredView(source, R.id.rl_ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.rl_ad_container, "field 'adContainer'");
    view = finder.findRequiredView(source, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
    target.adTagLayout = finder.castView(view, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
  }

  /**
   * Nulls the same five fields set by bind, so the holder drops its references to the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.download = null;
    target.adContainer = null;
    target.adTagLayout = null;
  }
}
