/*
 * Extends the BaseNewsViewHolder binder for ThumbnailViewHolder. The parent's bind and unbind run
 * first for the shared news fields. After that, this binder finds the single image, the video, gif
 * and playing flag views by id, and it clears the same four fields on unbind.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ThumbnailViewHolder$$ViewBinder<T extends ThumbnailViewHolder> extends BaseNewsViewHolder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_simple, "field 'simpleImage'");
    target.simpleImage = finder.castView(view, R.id.iv_simple, "field 'simpleImage'");
    view = finder.findRequiredView(source, R.id.iv_video_flag, "field 'videoFlag'");
    target.videoFlag = finder.castView(view, R.id.iv_video_flag, "field 'videoFlag'");
    view = finder.findRequiredView(source, R.id.iv_gif_flag, "field 'gifFlag'");
    target.gifFlag = finder.castView(view, R.id.iv_gif_flag, "field 'gifFlag'");
    // tv_playing_flag is cast to the field's ImageView type, so the view with this id in the
    // layout must be an ImageView or binding fails.
    view = finder.findRequiredView(source, R.id.tv_playing_flag, "field 'playingFlag'");
    target.playingFlag = finder.castView(view, R.id.tv_playing_flag, "field 'playingFlag'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.simpleImage = null;
    target.videoFlag = null;
    target.gifFlag = null;
    target.playingFlag = null;
  }
}
