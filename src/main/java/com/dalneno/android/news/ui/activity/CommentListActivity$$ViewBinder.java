/*
 * Wires CommentListActivity's views when ButterKnife binds it. bind finds the comment browser, the
 * toolbar title and the bottom bar by id, casts each to its field type and stores it on the
 * target, then sends clicks on the back control to closeActivity. unbind nulls those three fields.
 * A missing or mistyped id raises an error naming the field from the description string.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.browser.CommentBrowserView;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_browser_layout, "field 'commentBrowserView'");
    target.commentBrowserView = finder.<CommentBrowserView>castView(view, R.id.comment_browser_layout, "field 'commentBrowserView'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.<Button>castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.share_and_favourites, "field 'commonDetailBottomBar'");
    target.commonDetailBottomBar = finder.<CommonDetailBottomBar>castView(view, R.id.share_and_favourites, "field 'commonDetailBottomBar'");
    // Only a listener is attached here, because the activity keeps no field for the back view.
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.closeActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.commentBrowserView = null;
    target.toolbarTitle = null;
    target.commonDetailBottomBar = null;
  }
}
