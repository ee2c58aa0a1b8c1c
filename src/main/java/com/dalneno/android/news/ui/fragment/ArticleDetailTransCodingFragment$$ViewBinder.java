/*
 * Assigns the fragment's layout views to its package-visible fields and attaches two click
 * handlers, then clears those fields again on unbind. bind looks up each required view by id in
 * the inflated source, casts it to the field's declared type and assigns it. unbind is the
 * counterpart and should run when the fragment's view hierarchy is discarded, so that no field
 * keeps pointing at an old view.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class ArticleDetailTransCodingFragment$$ViewBinder<T extends ArticleDetailTransCodingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the id is absent, so every
    // id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ly_occupied, "field 'lyGroup'");
    target.lyGroup = finder.castView(view, R.id.ly_occupied, "field 'lyGroup'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description names both a field and a click method because this one view serves both, so
    // a single lookup feeds the cast and the listener.
    view = finder.findRequiredView(source, R.id.tv_view_source, "field 'tvViewSource' and method 'sourceAuthor'");
    target.tvViewSource = finder.castView(view, R.id.tv_view_source, "field 'tvViewSource'");
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a burst of taps
    // runs sourceAuthor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.sourceAuthor();
      }
    });
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.advert_image, "field 'adView'");
    target.adView = finder.castView(view, R.id.advert_image, "field 'adView'");
    view = finder.findRequiredView(source, R.id.hot_label, "field 'hostLabel'");
    target.hostLabel = finder.castView(view, R.id.hot_label, "field 'hostLabel'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.news_detail_subscribe_view_top, "field 'mTopSubscribeView'");
    target.mTopSubscribeView = finder.castView(view, R.id.news_detail_subscribe_view_top, "field 'mTopSubscribeView'");
    view = finder.findRequiredView(source, R.id.ext_channel_view, "field 'mExtChannelView'");
    target.mExtChannelView = finder.castView(view, R.id.ext_channel_view, "field 'mExtChannelView'");
    view = finder.findRequiredView(source, R.id.view_praise_or_trample, "field 'mPraiseOrTrampleView'");
    target.mPraiseOrTrampleView = finder.castView(view, R.id.view_praise_or_trample, "field 'mPraiseOrTrampleView'");
    view = finder.findRequiredView(source, R.id.recommend_container, "field 'recommendLayout'");
    target.recommendLayout = finder.castView(view, R.id.recommend_container, "field 'recommendLayout'");
    // No cast is made because the field is declared as plain View.
    view = finder.findRequiredView(source, R.id.view_occupied, "field 'occupiedView'");
    target.occupiedView = view;
    // This view has no matching field and is looked up only to attach the complaint handler, which
    // is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.complaint, "method 'complaint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.complaint();
      }
    });
  }

  /**
   * Only the field references are nulled here; the click listeners set in bind remain attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.lyGroup = null;
    target.tvTitle = null;
    target.tvViewSource = null;
    target.mWebView = null;
    target.adView = null;
    target.hostLabel = null;
    target.commentLayout = null;
    target.scrollView = null;
    target.mTopSubscribeView = null;
    target.mExtChannelView = null;
    target.mPraiseOrTrampleView = null;
    target.recommendLayout = null;
    target.occupiedView = null;
  }
}
