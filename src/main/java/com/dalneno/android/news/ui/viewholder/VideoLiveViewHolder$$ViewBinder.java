/*
 * Extends the BaseNewsViewHolder binder for VideoLiveViewHolder. After the parent's bindings, it
 * stores the player snapshot image and the player_layout ratio layout. unbind clears both after
 * the parent's cleanup.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class VideoLiveViewHolder$$ViewBinder<T extends VideoLiveViewHolder> extends BaseNewsViewHolder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.player_snapshot, "field 'playerSnapshot'");
    target.playerSnapshot = finder.castView(view, R.id.player_snapshot, "field 'playerSnapshot'");
    view = finder.findRequiredView(source, R.id.player_layout, "field 'mRatioLayout'");
    target.mRatioLayout = finder.castView(view, R.id.player_layout, "field 'mRatioLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.playerSnapshot = null;
    target.mRatioLayout = null;
  }
}
