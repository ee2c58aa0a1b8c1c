/*
 * Wires CommentDetailActivity's views when ButterKnife binds it. bind finds each required id in
 * the source, casts it where the target field has a narrower type, and stores the view on the
 * target. It also sends clicks on the back control to closeActivity and clicks on the bottom input
 * to submitReply. unbind nulls every field that bind set, so the activity holds no view references
 * afterwards. The description strings passed to findRequiredView and castView name the field or
 * method, and they appear in the error raised when an id is missing or has the wrong type.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.browser.CommentDetailView;
import com.dalneno.android.news.ui.browser.ReplyBrowserView;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
    // headLayout, replyTitle and commonDetailBottomBar are plain View fields, so they are stored
    // without a cast.
    target.headLayout = view;
    view = finder.findRequiredView(source, R.id.reply_title, "field 'replyTitle'");
    target.replyTitle = view;
    view = finder.findRequiredView(source, R.id.comment_detail_layout, "field 'commentDetailLayout'");
    target.commentDetailLayout = finder.<CommentDetailView>castView(view, R.id.comment_detail_layout, "field 'commentDetailLayout'");
    // One lookup serves both the ibBack field and the closeActivity click listener.
    view = finder.findRequiredView(source, R.id.back, "field 'ibBack' and method 'closeActivity'");
    target.ibBack = finder.<ImageButton>castView(view, R.id.back, "field 'ibBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.closeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.<Button>castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.share_and_favourites, "field 'commonDetailBottomBar'");
    target.commonDetailBottomBar = view;
    // Like the back control, the input view is stored as a field and also gets a click listener,
    // which calls submitReply.
    view = finder.findRequiredView(source, R.id.et_detail_bottom_bar_input, "field 'etInput' and method 'submitReply'");
    target.etInput = finder.<TextView>castView(view, R.id.et_detail_bottom_bar_input, "field 'etInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.submitReply();
      }
    });
    view = finder.findRequiredView(source, R.id.reply_browser_view, "field 'replyBrowserView'");
    target.replyBrowserView = finder.<ReplyBrowserView>castView(view, R.id.reply_browser_view, "field 'replyBrowserView'");
    view = finder.findRequiredView(source, R.id.contentPanel, "field 'contentPanelLayout'");
    target.contentPanelLayout = finder.<ViewGroup>castView(view, R.id.contentPanel, "field 'contentPanelLayout'");
  }

  @Override public void unbind(T target) {
    target.headLayout = null;
    target.replyTitle = null;
    target.commentDetailLayout = null;
    target.ibBack = null;
    target.toolbarTitle = null;
    target.commonDetailBottomBar = null;
    target.etInput = null;
    target.replyBrowserView = null;
    target.contentPanelLayout = null;
  }
}
