/*
 * Wires the praise notice holder: bind looks up five view fields plus the read-source view and
 * casts each into its field. It also attaches debouncing click listeners, so the comment text
 * calls enterCommentDetail and the read-source view calls enterNewsDetail. unbind nulls the five
 * fields.
 */
package com.dalneno.android.news.ui.viewholder;

import com.dalneno.android.news.R;

public class PraiseNoticeViewHolder$$ViewBinder<T extends PraiseNoticeViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    view = finder.findRequiredView(source, R.id.iv_praise_user_pic, "field 'userPic'");
    target.userPic = finder.castView(view, R.id.iv_praise_user_pic, "field 'userPic'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.tv_praise_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_praise_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_comment_info, "field 'tvCommentInfo' and method 'enterCommentDetail'");
    target.tvCommentInfo = finder.castView(view, R.id.tv_comment_info, "field 'tvCommentInfo'");
    // The debouncing listener drops repeat taps that come before it re-enables clicks, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.enterCommentDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_praise, "field 'praise'");
    target.praise = finder.castView(view, R.id.iv_praise, "field 'praise'");
    // tv_read_source gets only a click listener, with no field.
    view = finder.findRequiredView(source, R.id.tv_read_source, "method 'enterNewsDetail'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.enterNewsDetail();
      }
    });
  }

  /**
   * The listeners set in bind are not removed here; only the field references are cleared.
   */
  public void unbind(T target) {
    target.userPic = null;
    target.userName = null;
    target.tvTime = null;
    target.tvCommentInfo = null;
    target.praise = null;
  }
}
