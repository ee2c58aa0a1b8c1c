/*
 * Wires the single-source news screen's layout views into the activity's fields and click
 * handlers, and clears them again. bind resolves each view by resource id through the finder,
 * casts it to the field's type and assigns it to the target. Two of the views also get click
 * listeners that call back into the activity. unbind only nulls the fields that bind filled.
 */
package com.dalneno.android.news.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class SingleSourceNewsListActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.SingleSourceNewsListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * at bind time, and ButterKnife puts the quoted field or method text into the error message. The
   * single local view variable is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.ly_source_top_bar, "field 'lySourceTopBar'");
    target.lySourceTopBar = finder.castView(view, R.id.ly_source_top_bar, "field 'lySourceTopBar'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'mSourceNameOnHeader'");
    target.mSourceNameOnHeader = finder.castView(view, R.id.tv_source, "field 'mSourceNameOnHeader'");
    view = finder.findRequiredView(source, R.id.iv_source, "field 'mSourceIconOnHeader'");
    target.mSourceIconOnHeader = finder.castView(view, R.id.iv_source, "field 'mSourceIconOnHeader'");
    view = finder.findRequiredView(source, R.id.subscribe_icon, "field 'mSourceIconOnToolbar'");
    target.mSourceIconOnToolbar = finder.castView(view, R.id.subscribe_icon, "field 'mSourceIconOnToolbar'");
    view = finder.findRequiredView(source, R.id.subscribe_name, "field 'mSourceNameOnToolbar'");
    target.mSourceNameOnToolbar = finder.castView(view, R.id.subscribe_name, "field 'mSourceNameOnToolbar'");
    // This view backs both a field and a click method, so its description names both. The same
    // found view is cast into mSubscribeOnToolbar and then gets the listener below.
    view = finder.findRequiredView(source, R.id.subscribe_button, "field 'mSubscribeOnToolbar' and method 'subscribeOnToolbar'");
    target.mSubscribeOnToolbar = finder.castView(view, R.id.subscribe_button, "field 'mSubscribeOnToolbar'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a burst of taps on
    // the subscribe button does not run subscribeOnToolbar several times over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.subscribeOnToolbar();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_posts_or_follower, "field 'lyPostsOrFollower'");
    target.lyPostsOrFollower = finder.castView(view, R.id.ly_posts_or_follower, "field 'lyPostsOrFollower'");
    view = finder.findRequiredView(source, R.id.tv_source_posts, "field 'tvSourcePosts'");
    target.tvSourcePosts = finder.castView(view, R.id.tv_source_posts, "field 'tvSourcePosts'");
    view = finder.findRequiredView(source, R.id.tv_source_follow, "field 'tvSourceFollow'");
    target.tvSourceFollow = finder.castView(view, R.id.tv_source_follow, "field 'tvSourceFollow'");
    view = finder.findRequiredView(source, R.id.tv_source_desc, "field 'tvSourceDesc'");
    target.tvSourceDesc = finder.castView(view, R.id.tv_source_desc, "field 'tvSourceDesc'");
    // The back view is looked up only for its click handler and is stored in no field, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closeActivity();
      }
    });
  }

  /**
   * Nulls each field that bind assigned but leaves the click listeners attached to their views.
   */
  @Override public void unbind(T target) {
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.lySourceTopBar = null;
    target.mSourceNameOnHeader = null;
    target.mSourceIconOnHeader = null;
    target.mSourceIconOnToolbar = null;
    target.mSourceNameOnToolbar = null;
    target.mSubscribeOnToolbar = null;
    target.lyPostsOrFollower = null;
    target.tvSourcePosts = null;
    target.tvSourceFollow = null;
    target.tvSourceDesc = null;
  }
}
