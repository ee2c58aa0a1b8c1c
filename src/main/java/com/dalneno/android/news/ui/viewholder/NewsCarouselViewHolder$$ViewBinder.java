/*
 * Wires the carousel holder's three view fields to their views in the row layout: bind looks up
 * each required id in source and casts it into the matching field on target, and unbind sets all
 * three fields back to null.
 */
package com.dalneno.android.news.ui.viewholder;

import com.dalneno.android.news.R;

public class NewsCarouselViewHolder$$ViewBinder<T extends NewsCarouselViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.view_flow, "field 'coverFlow'");
    target.coverFlow = finder.castView(view, R.id.view_flow, "field 'coverFlow'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title, "field 'titleTxt'");
  }

  public void unbind(T target) {
    target.coverFlow = null;
    target.indicator = null;
    target.titleTxt = null;
  }
}
