/*
 * Connects MainFragment's six view fields to views found inside the given source, and releases
 * them again. bind looks up each id through the ButterKnife Finder, casts the view to the field's
 * type and stores it on the target. The quoted field names only label the lookup in error
 * messages. unbind nulls the same six fields.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class MainFragment$$ViewBinder<T extends com.dalneno.android.news.ui.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when an id is missing from source, so
    // every field set here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.main_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.main_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rg_bottom_tab, "field 'mBottomTabGroup'");
    target.mBottomTabGroup = finder.castView(view, R.id.rg_bottom_tab, "field 'mBottomTabGroup'");
    view = finder.findRequiredView(source, R.id.rb_home, "field 'mBottomHome'");
    target.mBottomHome = finder.castView(view, R.id.rb_home, "field 'mBottomHome'");
    view = finder.findRequiredView(source, R.id.rb_video, "field 'mBottomVideo'");
    target.mBottomVideo = finder.castView(view, R.id.rb_video, "field 'mBottomVideo'");
    view = finder.findRequiredView(source, R.id.rb_icon_favourite_flag, "field 'ivRbFavouriteFlag'");
    target.ivRbFavouriteFlag = finder.castView(view, R.id.rb_icon_favourite_flag, "field 'ivRbFavouriteFlag'");
    view = finder.findRequiredView(source, R.id.timed_task_view, "field 'timedTaskView'");
    target.timedTaskView = finder.castView(view, R.id.timed_task_view, "field 'timedTaskView'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mBottomTabGroup = null;
    target.mBottomHome = null;
    target.mBottomVideo = null;
    target.ivRbFavouriteFlag = null;
    target.timedTaskView = null;
  }
}
