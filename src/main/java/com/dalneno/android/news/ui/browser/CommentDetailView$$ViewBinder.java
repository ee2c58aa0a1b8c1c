/*
 * Extends the shared comment binder for the detail view. It first lets the base binder fill the
 * eight shared fields. It then binds the comment text and this class's own delete field. It also
 * attaches debounced click listeners that call delete(), reply() and praise() on the target. The
 * reply flag and the reply layout both route to reply(). Unbind clears the two extra fields after
 * the base ones.
 */
package com.dalneno.android.news.ui.browser;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class CommentDetailView$$ViewBinder<T extends CommentDetailView> extends BaseCommentView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound first, so this subclass's fields and listeners are added on top.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_comment_info, "field 'tvCommentInfo'");
    target.tvCommentInfo = finder.castView(view, R.id.tv_comment_info, "field 'tvCommentInfo'");
    view = finder.findRequiredView(source, R.id.ly_comment_bottom_toolbar_delete, "field 'lyDeleteComment' and method 'delete'");
    // Because T extends CommentDetailView, this writes the subclass field that hides the base one;
    // both fields end up holding the same view.
    target.lyDeleteComment = view;
    // The debouncing listener drops clicks that follow too closely after one it has just handled,
    // so a double tap does not start two deletes.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply, "method 'reply'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.reply();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply_layout, "method 'reply'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.reply();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_praise_num, "method 'praise'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.praise();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvCommentInfo = null;
    target.lyDeleteComment = null;
  }
}
