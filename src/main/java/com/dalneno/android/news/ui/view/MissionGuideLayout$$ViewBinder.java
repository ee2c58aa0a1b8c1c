/*
 * Binds the six views of MissionGuideLayout and wires up two click handlers. bind finds each view
 * in source through the Finder, casts it to the field's type and stores it in the target's
 * package-private field. unbind clears those fields again. findRequiredView fails if an id is
 * missing, and castView fails if the view has another type.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.dalneno.android.news.R;

public class MissionGuideLayout$$ViewBinder<T extends MissionGuideLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mission_animation, "field 'animationView'");
    target.animationView = (LottieAnimationView) finder.castView(view, R.id.mission_animation, "field 'animationView'");
    view = finder.findRequiredView(source, R.id.mission_tips, "field 'missionTips'");
    target.missionTips = (TextView) finder.castView(view, R.id.mission_tips, "field 'missionTips'");
    view = finder.findRequiredView(source, R.id.mission_bg, "field 'missionBg'");
    target.missionBg = (ImageView) finder.castView(view, R.id.mission_bg, "field 'missionBg'");
    view = finder.findRequiredView(source, R.id.mission_icon, "field 'missionIcon'");
    target.missionIcon = (ImageView) finder.castView(view, R.id.mission_icon, "field 'missionIcon'");
    view = finder.findRequiredView(source, R.id.mission_close, "field 'missionClose' and method 'missionClose'");
    target.missionClose = (ImageView) finder.castView(view, R.id.mission_close, "field 'missionClose'");
    // A DebouncingOnClickListener ignores a click that arrives while an earlier click is still
    // inside its debounce window, so a quick double tap does not start missionClose's shrink
    // animation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.missionClose();
      }
    });
    // The same view is both the missionSmall field and the trigger for missionEnter.
    view = finder.findRequiredView(source, R.id.mission_small, "field 'missionSmall' and method 'missionEnter'");
    target.missionSmall = (ImageView) finder.castView(view, R.id.mission_small, "field 'missionSmall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.missionEnter();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.animationView = null;
    target.missionTips = null;
    target.missionBg = null;
    target.missionIcon = null;
    target.missionClose = null;
    target.missionSmall = null;
  }
}
