/*
 * Binds ChannelManagerLayout for ButterKnife. It sets four view fields and adds debounced click
 * listeners to three views. The edit text and the head layout are both fields and click targets.
 * The add-tab icon only has a click handler, which calls exit. There is no superclass binder, so
 * unbind clears exactly the four fields set here and leaves the listeners in place.
 */
package com.dalneno.android.news.ui.channel;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.DragGridView;
import com.dalneno.android.news.ui.view.DragSortGridView;

public class ChannelManagerLayout$$ViewBinder<T extends com.dalneno.android.news.ui.channel.ChannelManagerLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the channel_manager_layout lacks the id, so each of these ids
    // must exist in it.
    view = finder.findRequiredView(source, R.id.userGridView, "field 'userGridView'");
    // The generic argument on castView fixes the target type of the cast, so a mismatched view
    // type in the layout fails here.
    target.userGridView = finder.<DragSortGridView>castView(view, R.id.userGridView, "field 'userGridView'");
    view = finder.findRequiredView(source, R.id.otherGridView, "field 'otherGridView'");
    target.otherGridView = finder.<DragGridView>castView(view, R.id.otherGridView, "field 'otherGridView'");
    // One lookup serves both the editTextView field and the edit handler, so a single view gets
    // both.
    view = finder.findRequiredView(source, R.id.channel_edit, "field 'editTextView' and method 'edit'");
    target.editTextView = finder.<TextView>castView(view, R.id.channel_edit, "field 'editTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.edit();
        }
      });
    // Tapping the head area closes the manager through head().
    view = finder.findRequiredView(source, R.id.head, "field 'transparencyTopHeightLayout' and method 'head'");
    target.transparencyTopHeightLayout = finder.<RelativeLayout>castView(view, R.id.head, "field 'transparencyTopHeightLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.head();
        }
      });
    // No field is kept for this icon, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_add_tab, "method 'exit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.exit();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled. The click listeners on the views stay attached.
    target.userGridView = null;
    target.otherGridView = null;
    target.editTextView = null;
    target.transparencyTopHeightLayout = null;
  }
}
