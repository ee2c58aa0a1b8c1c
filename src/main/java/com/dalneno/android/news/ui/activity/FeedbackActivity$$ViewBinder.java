/*
 * Binds the feedback form through ButterKnife. The content and contact fields are stored, and each
 * gets a text watcher that calls back into the activity on every change. The submit button is
 * stored and gets a debounced click, while the back view only gets a click. unbind clears the four
 * fields but leaves the watchers and listeners attached.
 */
package com.dalneno.android.news.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class FeedbackActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
    View view;
    // One lookup feeds both the field and the text-change hook, so a missing view reports both
    // uses.
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'contentEdit' and method 'onContentListener'");
    target.contentEdit = finder.castView(view, R.id.feedback_content, "field 'contentEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards to the activity. Any text change, including setText calls such
      // as the pre-filled contact in onCreate, rechecks the submit state.
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onContentListener();
      }

      // beforeTextChanged and afterTextChanged are required by TextWatcher and are left empty.
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_contact, "field 'contactEdit' and method 'onContactChanged'");
    target.contactEdit = finder.castView(view, R.id.feedback_contact, "field 'contactEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Edits to the contact field run the same submit-state check as edits to the content
        // field.
        target.onContactChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    // The submit view backs both the field and the click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
    ((View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'")).setOnClickListener(
        new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbarTitle = null;
    target.contentEdit = null;
    target.contactEdit = null;
    target.submit = null;
  }
}
