/*
 * Binds the eight shared comment-row views of a BaseCommentView by resource id from the inflated
 * source, and clears them again on unbind. Each lookup is a required one, and its field
 * description is the text ButterKnife uses in the error it raises when a view is missing. castView
 * converts each view to its field's type. Subclass binders call bind and unbind here first and
 * then handle their own fields.
 */
package com.dalneno.android.news.ui.browser;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class BaseCommentView$$ViewBinder<T extends BaseCommentView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id below is required, so a layout used with this view must contain all eight views or
   * binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {    View view;
    view = finder.findRequiredView(source, R.id.iv_comment_default_pic, "field 'ivCommentUserPhoto'");
    target.ivCommentUserPhoto = finder.castView(view, R.id.iv_comment_default_pic, "field 'ivCommentUserPhoto'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvCommentUserName'");
    target.tvCommentUserName = finder.castView(view, R.id.tv_user_name, "field 'tvCommentUserName'");
    view = finder.findRequiredView(source, R.id.tv_praise_num, "field 'tvPraiseNum'");
    target.tvPraiseNum = finder.castView(view, R.id.tv_praise_num, "field 'tvPraiseNum'");
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_time, "field 'tvCommentTime'");
    target.tvCommentTime = finder.castView(view, R.id.tv_comment_bottom_toolbar_time, "field 'tvCommentTime'");
    view = finder.findRequiredView(source, R.id.ly_comment_bottom_toolbar_delete, "field 'lyDeleteComment'");
    // The field is declared as a plain View, so no cast is needed.
    target.lyDeleteComment = view;
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply, "field 'tvReplyFlag'");
    target.tvReplyFlag = finder.castView(view, R.id.tv_comment_bottom_toolbar_reply, "field 'tvReplyFlag'");
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply_layout, "field 'tvReplyLayout'");
    target.tvReplyLayout = finder.castView(view, R.id.tv_comment_bottom_toolbar_reply_layout, "field 'tvReplyLayout'");
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply_count, "field 'tvReplyFlagCount'");
    target.tvReplyFlagCount = finder.castView(view, R.id.tv_comment_bottom_toolbar_reply_count, "field 'tvReplyFlagCount'");
  }

  /**
   * Nulls the same eight fields so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivCommentUserPhoto = null;
    target.tvCommentUserName = null;
    target.tvPraiseNum = null;
    target.tvCommentTime = null;
    target.lyDeleteComment = null;
    target.tvReplyFlag = null;
    target.tvReplyLayout = null;
    target.tvReplyFlagCount = null;
  }
}
