/*
 * ButterKnife binder that fills AdvertStyle2ViewHolder's seven view fields from the inflated
 * layout and clears them again.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class AdvertStyle2ViewHolder$$ViewBinder<T extends com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a required view by id and casts it to the field's type. A missing view, or one
   * of the wrong type, throws an exception naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'download'");
    target.download = finder.castView(view, R.id.btn_download, "field 'download'");
    view = finder.findRequiredView(source, R.id.rl_ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.rl_ad_container, "field 'adContainer'");
    // The cast gives the field's declared type, so the ratiolayout id must be a RatioLayout, just
    // as rl_ad_container must be a RelativeLayout.
    view = finder.findRequiredView(source, R.id.ratiolayout, "field 'mRatioLayout'");
    target.mRatioLayout = finder.castView(view, R.id.ratiolayout, "field 'mRatioLayout'");
    view = finder.findRequiredView(source, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
    target.adTagLayout = finder.castView(view, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
  }

  /**
   * Nulls all seven fields set by bind, including mRatioLayout, so no view references remain on
   * the holder.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.desc = null;
    target.download = null;
    target.adContainer = null;
    target.mRatioLayout = null;
    target.adTagLayout = null;
  }
}
