/*
 * Binds ModifyNickNameDialog's edit text and wires three actions: editor actions on the text go to
 * onEditorAction, and the cancel and OK views call cancel and sendInputTextToTarget. The edit text
 * is both a bound field and an action source, so findRequiredView gets a description covering
 * both. Clicks go through DebouncingOnClickListener, but the editor listener is not debounced.
 * unbind nulls only mEditText.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class ModifyNickNameDialog$$ViewBinder<T extends ModifyNickNameDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText' and method 'onEditorAction'");
        target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(
                    TextView textView,
                    int actionId,
                    KeyEvent event
            ) {
                // The returned boolean tells the TextView whether the action was consumed.
                return target.onEditorAction(textView, actionId, event);
            }
        });
        // The cancel and OK views are looked up only to attach listeners; no field keeps them.
        view = finder.findRequiredView(source, R.id.action_cancel, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.action_ok, "method 'sendInputTextToTarget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.sendInputTextToTarget();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEditText = null;
    }
}
