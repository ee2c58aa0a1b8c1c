/*
 * ButterKnife binder for TransCodeEditText. It fills btnTransCode and etWebUrl from required child
 * views and routes their events to the target: button clicks go to transCode, and the field's
 * clicks and editor actions go to toolBarEdit and editorAction.
 */
package com.dalneno.android.news.ui.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class TransCodeEditText$$ViewBinder<T extends TransCodeEditText> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_trans_code, "field 'btnTransCode' and method 'transCode'");
        target.btnTransCode = finder.castView(view, R.id.iv_trans_code, "field 'btnTransCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.transCode();
            }
        });
        view = finder.findRequiredView(source, R.id.et_web_url, "field 'etWebUrl', method 'toolBarEdit', and method 'editorAction'");
        target.etWebUrl = finder.castView(view, R.id.et_web_url, "field 'etWebUrl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toolBarEdit();
            }
        });
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.editorAction(actionId, event);
            }
        });
    }
    @Override
    public void unbind(T target) {
        // Listeners set in bind stay attached; only the fields are cleared.
        target.btnTransCode = null;
        target.etWebUrl = null;
    }
}
