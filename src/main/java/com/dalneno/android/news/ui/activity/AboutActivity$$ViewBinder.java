/*
 * Wires an AboutActivity-derived target to its layout: each view is looked up by resource id from
 * the source, four of them are cast and stored in the target's fields, and seven get a click
 * listener that calls a target method. The privacy text view is both stored and given a listener
 * from one lookup. bind has to run before the target reads those fields, which AboutActivity's
 * onCreate arranges through ButterKnife.bind. unbind undoes only the field assignments.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the description string
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.about_app_version, "field 'currentVersionText'");
    target.currentVersionText = finder.castView(view, R.id.about_app_version, "field 'currentVersionText'");
    view = finder.findRequiredView(source, R.id.about_update_version, "field 'updateVersionText'");
    target.updateVersionText = finder.castView(view, R.id.about_update_version, "field 'updateVersionText'");
    // The description names both the field and the method because this single lookup feeds the
    // privacyText field and the click listener below.
    view = finder.findRequiredView(source, R.id.about_privacy_text, "field 'privacyText' and method 'onGotoPrivacyOnBrowser'");
    target.privacyText = finder.castView(view, R.id.about_privacy_text, "field 'privacyText'");
    // The debouncing listener ignores clicks that arrive in quick succession, so one burst of taps
    // runs the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onGotoPrivacyOnBrowser();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.closeActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.about_like_weibo, "method 'enterWeibo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.enterWeibo();
        }
      });
    view = finder.findRequiredView(source, R.id.about_official, "method 'enterOfficial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.enterOfficial();
        }
      });
    view = finder.findRequiredView(source, R.id.about_update, "method 'click2update'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.click2update();
        }
      });
    view = finder.findRequiredView(source, R.id.about_service_terms, "method 'click2Terms'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.click2Terms();
        }
      });
    // Tapping the app icon feeds the tap counter in switchCountrySelection, which toggles a
    // setting after enough quick taps.
    view = finder.findRequiredView(source, R.id.app_icon, "method 'switchCountrySelection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.switchCountrySelection();
        }
      });
  }

  /**
   * unbind nulls only the four stored fields; the click listeners set in bind stay attached to
   * their views.
   */
  @Override
  public void unbind(T target) {
    target.toolbarTitle = null;
    target.currentVersionText = null;
    target.updateVersionText = null;
    target.privacyText = null;
  }
}
