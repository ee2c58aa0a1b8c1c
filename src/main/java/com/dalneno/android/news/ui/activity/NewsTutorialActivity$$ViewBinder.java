/*
 * Binds the tutorial screen's views to the activity's fields and routes their clicks to its
 * handlers. bind finds each view by id in source, casts it to the field's type and stores it on
 * target; three of the views also get click listeners that call back into target. unbind later
 * clears the stored view fields.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class NewsTutorialActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.NewsTutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.add_channel_tutorial, "field 'addChannelTutorial'");
    target.addChannelTutorial = finder.castView(view, R.id.add_channel_tutorial, "field 'addChannelTutorial'");
    view = finder.findRequiredView(source, R.id.new_channel_tutorial, "field 'newChannelTutorial' and method 'onHomeNewChannelClick'");
    target.newChannelTutorial = finder.castView(view, R.id.new_channel_tutorial, "field 'newChannelTutorial'");
    // DebouncingOnClickListener filters rapid repeat taps before they reach onHomeNewChannelClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onHomeNewChannelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.new_video_channel_tutorial, "field 'newVideoChannelTutorial' and method 'onVideoNewChannelClick'");
    target.newVideoChannelTutorial = finder.castView(view, R.id.new_video_channel_tutorial, "field 'newVideoChannelTutorial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onVideoNewChannelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.share_tutorial, "field 'mShareTutorial'");
    target.mShareTutorial = finder.castView(view, R.id.share_tutorial, "field 'mShareTutorial'");
    // tutorial_layout is looked up only to attach a listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tutorial_layout, "method 'onTutorialLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTutorialLayoutClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled; the listeners set in bind stay attached to the views.
    target.addChannelTutorial = null;
    target.newChannelTutorial = null;
    target.newVideoChannelTutorial = null;
    target.mShareTutorial = null;
  }
}
