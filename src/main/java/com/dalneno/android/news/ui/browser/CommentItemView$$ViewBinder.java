/*
 * Connects CommentItemView's fields and click handlers to the views in its layout, after the base
 * class has bound its own views. Each id is looked up with findRequiredView, whose description
 * string names the field or method in the error raised when the id is missing. The view is then
 * cast to the field's type where needed. Five ids get debounced click listeners that call back
 * into the target, and unbind clears the five fields again.
 */
package com.dalneno.android.news.ui.browser;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.textview.ExpandedTextView;

public class CommentItemView$$ViewBinder<T extends CommentItemView> extends BaseCommentView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The photo, name and body views are only stored here; no listener is attached to them in this
    // binder.
    view = finder.findRequiredView(source, R.id.iv_comment_default_pic, "field 'ivCommentUserPhoto'");
    target.ivCommentUserPhoto = finder.<ImageView>castView(view, R.id.iv_comment_default_pic, "field 'ivCommentUserPhoto'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvCommentUserName'");
    target.tvCommentUserName = finder.<TextView>castView(view, R.id.tv_user_name, "field 'tvCommentUserName'");
    view = finder.findRequiredView(source, R.id.tv_comment_info, "field 'tvCommentInfo'");
    target.tvCommentInfo = finder.<ExpandedTextView>castView(view, R.id.tv_comment_info, "field 'tvCommentInfo'");
    view = finder.findRequiredView(source, R.id.ly_comment_bottom_toolbar_delete, "field 'lyDeleteComment' and method 'delete'");
    // Stored as a plain View, so no cast is needed; the same view also receives the delete
    // listener below.
    target.lyDeleteComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_reply_area, "field 'lyReplyArea' and method 'enterCommentDetail'");
    target.lyReplyArea = finder.<LinearLayout>castView(view, R.id.ly_reply_area, "field 'lyReplyArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterCommentDetail();
      }
    });
    // The item root and the praise count only get listeners; the target keeps no field for either
    // of them.
    view = finder.findRequiredView(source, R.id.ly_comment_item, "method 'lyCommentItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.lyCommentItem();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_praise_num, "method 'praise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.praise();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply, "method 'itemReplyFlag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.itemReplyFlag();
      }
    });
    // A second id routed to the same itemReplyFlag method as the reply text above, so both areas
    // act alike.
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply_layout, "method 'itemReplyFlag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.itemReplyFlag();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the listeners stay on the views and still hold the target
    // through their anonymous classes.
    target.ivCommentUserPhoto = null;
    target.tvCommentUserName = null;
    target.tvCommentInfo = null;
    target.lyDeleteComment = null;
    target.lyReplyArea = null;
  }
}
