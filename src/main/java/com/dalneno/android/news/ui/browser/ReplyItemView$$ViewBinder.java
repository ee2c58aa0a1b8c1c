/*
 * Binds ReplyItemView for ButterKnife. It first runs the BaseCommentView binder, then sets the
 * comment text field and hooks debounced click listeners on four views. Each listener calls a
 * package-private handler on the target. unbind lets the superclass clear its fields and then
 * clears the one field set here. The click listeners are left on the views.
 */
package com.dalneno.android.news.ui.browser;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.textview.ExpandedTextView;

public class ReplyItemView$$ViewBinder<T extends com.dalneno.android.news.ui.browser.ReplyItemView> extends com.dalneno.android.news.ui.browser.BaseCommentView$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so the fields declared in BaseCommentView are set before this
    // view's own lookups run.
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the layout lacks this id, so the item_reply layout must contain
    // every id used here.
    view = finder.findRequiredView(source, R.id.tv_comment_info, "field 'tvCommentInfo'");
    target.tvCommentInfo = finder.castView(view, R.id.tv_comment_info, "field 'tvCommentInfo'");
    view = finder.findRequiredView(source, R.id.ly_comment_item, "method 'lyCommentItem'");
    // DebouncingOnClickListener drops quick repeat taps, so a double tap runs lyCommentItem once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.lyCommentItem();
        }
      });
    // This delete toolbar view has a click handler but no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.ly_comment_bottom_toolbar_delete, "method 'delete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.delete();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_praise_num, "method 'praise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.praise();
        }
      });
    // The reply toolbar button calls itemReplyFlag, which opens the same reply dialog as tapping
    // the row.
    view = finder.findRequiredView(source, R.id.tv_comment_bottom_toolbar_reply, "method 'itemReplyFlag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.itemReplyFlag();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Only tvCommentInfo belongs to this binder. The base fields were cleared by super.unbind
    // above.
    target.tvCommentInfo = null;
  }
}
