/*
 * Connects CommentRegionItemView's fields to the views in its layout after the base class
 * bindings, casting each view to its field type and failing with the description text when an id
 * is missing. Only the item root gets a debounced listener, which calls enterCommentDetail. unbind
 * clears the five fields.
 */
package com.dalneno.android.news.ui.browser;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class CommentRegionItemView$$ViewBinder<T extends CommentRegionItemView> extends BaseCommentView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_comment_default_pic, "field 'ivCommentUserPhoto'");
    target.ivCommentUserPhoto = finder.<ImageView>castView(view, R.id.iv_comment_default_pic, "field 'ivCommentUserPhoto'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvCommentUserName'");
    target.tvCommentUserName = finder.<TextView>castView(view, R.id.tv_user_name, "field 'tvCommentUserName'");
    view = finder.findRequiredView(source, R.id.tv_comment_info, "field 'tvCommentInfo'");
    // Bound as a plain TextView here, unlike the ExpandedTextView used by CommentItemView.
    target.tvCommentInfo = finder.<TextView>castView(view, R.id.tv_comment_info, "field 'tvCommentInfo'");
    // Stored only; no delete listener is attached in this binder.
    view = finder.findRequiredView(source, R.id.ly_comment_bottom_toolbar_delete, "field 'lyDeleteComment'");
    target.lyDeleteComment = view;
    view = finder.findRequiredView(source, R.id.ly_reply_area, "field 'lyReplyArea'");
    target.lyReplyArea = finder.<LinearLayout>castView(view, R.id.ly_reply_area, "field 'lyReplyArea'");
    view = finder.findRequiredView(source, R.id.ly_comment_item, "method 'enterCommentDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.enterCommentDetail();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The root listener stays on its view; only the fields are cleared.
    target.ivCommentUserPhoto = null;
    target.tvCommentUserName = null;
    target.tvCommentInfo = null;
    target.lyDeleteComment = null;
    target.lyReplyArea = null;
  }
}
