/*
 * Wires the views of the invitation-code screen into an activity and routes two clicks to it. bind
 * looks up each required view by id, casts it to the field's type and assigns it to the target. It
 * then attaches click listeners that call submit and closeActivity. unbind nulls the six view
 * fields so the target no longer holds them. bind must run before the activity reads any of these
 * fields. A missing id makes findRequiredView fail with the field or method description passed as
 * its last argument.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * 由butterknife Generator生成
 */
public class SubmitInvitationCodeActivity$$ViewBinder<T extends SubmitInvitationCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.toolbarTitle = (Button) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.codeInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.invitation_code_input, "field 'codeInput'"), R.id.invitation_code_input, "field 'codeInput'");
        target.submitButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.invitation_code_submit, "field 'submitButton'"), R.id.invitation_code_submit, "field 'submitButton'");
        target.loadingView = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.invitation_code_loading, "field 'loadingView'"), R.id.invitation_code_loading, "field 'loadingView'");
        target.resultView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_code_result, "field 'resultView'"), R.id.invitation_code_result, "field 'resultView'");
        target.explainView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invitation_code_explain, "field 'explainView'"), R.id.invitation_code_explain, "field 'explainView'");
        // The submit button is looked up a second time, for its click handler; this lookup's
        // description names the method, so a missing view is reported against submit.
        view = (View) finder.findRequiredView(source, R.id.invitation_code_submit, "method 'submit'");
        // DebouncingOnClickListener ignores a click that arrives right after one it has just
        // handled, so a quick double tap calls submit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeActivity();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on their views.
        target.toolbarTitle = null;
        target.codeInput = null;
        target.submitButton = null;
        target.loadingView = null;
        target.resultView = null;
        target.explainView = null;
    }
}
