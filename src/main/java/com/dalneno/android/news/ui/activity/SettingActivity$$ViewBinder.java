/*
 * Binds the settings screen's views to SettingActivity's fields and connects its clickable rows to
 * handlers. bind finds each view by id in source and casts it where the field is a specific widget
 * type. It also sets a DebouncingOnClickListener that calls the matching method on target. The
 * three toggles and the country row are both stored and clickable; the cache-clear row and back
 * button are only clickable; the toolbar title, cache text and progress bar are only stored.
 * unbind nulls the seven stored fields.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.togglebutton.ToggleButton;

public class SettingActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // Each required lookup fails with the quoted description when the id is missing from source.
    // castView fails in the same way when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.setting_push_switch, "field 'pushSwitch' and method 'switchPush'");
    target.pushSwitch = finder.castView(view, R.id.setting_push_switch, "field 'pushSwitch'");
    // The debouncing listener filters rapid repeat taps before they reach switchPush, which flips
    // the stored state on every call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.switchPush();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_stick_push_switch, "field 'stickNotificationSwitch' and method 'stickPushSwitch'");
    target.stickNotificationSwitch = finder.castView(view, R.id.setting_stick_push_switch, "field 'stickNotificationSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.stickPushSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_text_mode_switch, "field 'textModeSwitch' and method 'switchTextMode'");
    target.textModeSwitch = finder.castView(view, R.id.setting_text_mode_switch, "field 'textModeSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.switchTextMode();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.setting_cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.setting_cache_clear_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.setting_cache_clear_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.setting_update_country, "field 'switchCountryLayout' and method 'clickItemCountry'");
    // The field is typed View, so the found view is stored without a cast.
    target.switchCountryLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickItemCountry();
        }
      });
    // click2Clear also ignores taps while a clear task is running; the debounce only covers
    // near-simultaneous taps.
    view = finder.findRequiredView(source, R.id.setting_cache_clear, "method 'click2Clear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click2Clear();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.closeActivity();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay on the views; only the field references are dropped.
    target.toolbarTitle = null;
    target.pushSwitch = null;
    target.stickNotificationSwitch = null;
    target.textModeSwitch = null;
    target.cacheSize = null;
    target.progressBar = null;
    target.switchCountryLayout = null;
  }
}
