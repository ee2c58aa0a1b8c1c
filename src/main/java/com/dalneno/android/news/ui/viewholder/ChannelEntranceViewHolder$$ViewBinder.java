/*
 * Binds the ext_channel_view id to ChannelEntranceViewHolder.mExtChannelView, failing if the
 * layout lacks it, and clears the field on unbind.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ChannelEntranceViewHolder$$ViewBinder<T extends ChannelEntranceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ext_channel_view, "field 'mExtChannelView'");
    target.mExtChannelView = finder.castView(view, R.id.ext_channel_view, "field 'mExtChannelView'");
  }

  /**
   * Nulling the field drops the holder's reference to the view.
   */
  @Override public void unbind(T target) {
    target.mExtChannelView = null;
  }
}
