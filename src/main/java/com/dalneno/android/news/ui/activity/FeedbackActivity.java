/*
 * Collects a feedback message and a contact address and hands them to FeedbackPresenter. onCreate
 * binds views, sets the title, creates the presenter with this activity as its callback, and
 * pre-fills the contact field from a device account name that matches the e-mail pattern. Text
 * watchers keep the submit button enabled only while both fields are non-empty. The presenter
 * reports back through onValidated, onSending, onSucceeded, onFailed and onInvalid, which show a
 * progress dialog, track submitting, toast the outcome and close the screen on success.
 */
package com.dalneno.android.news.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalneno.android.busybox.presenter.FeedbackPresenter;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;

import java.util.regex.Pattern;

public class FeedbackActivity extends SwipeBackLayoutBase implements FeedbackPresenter.FeedbackCallback {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Bind(R.id.feedback_content)
    EditText contentEdit;
    @Bind(R.id.feedback_contact)
    EditText contactEdit;

    @Bind(R.id.submit)
    Button submit;

    private FeedbackPresenter submitter;

    private Dialog progressDialog;
    /**
     * submitting only decides whether the submit event is sent; onSending sets it and onFailed
     * clears it.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        ButterKnife.bind(this);

        setupTitle();

        submitter = new FeedbackPresenter(app, this);
        // pre-fill the contact field with an account name that looks like an e-mail address
        if (Build.VERSION.SDK_INT > 7) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String email = account.name;
                    // Each matching account overwrites the field, so when several accounts match,
                    // the last one in the list wins.
                    contactEdit.setText(email);
                }
            }
        }
        submitting = false;
    }

    @OnTextChanged(R.id.feedback_content)
    public void onContentListener() {
        updateSubmitState();
    }

    @OnTextChanged(R.id.feedback_contact)
    public void onContactChanged() {
        updateSubmitState();
    }

    /**
     * Both fields must be non-empty for the button to be enabled. Only emptiness is checked, so
     * whitespace counts as content.
     */
    private synchronized void updateSubmitState() {
        if (TextUtils.isEmpty(contactEdit.getText().toString()) || TextUtils.isEmpty(contentEdit.getText().toString())) {
            disableSubmit();
        } else {
            enableSubmit();
        }
    }

    private void setupTitle() {
        toolbarTitle.setText(getResources().getString(R.string.feedback_title));
    }

    @OnClick(R.id.submit)
    public void submit() {//提交
        // The event is sent only while no send is in progress, but the presenter is called on
        // every click.
        if (!submitting) {
            app.onEvent(400002);
        }
        submitter.submit(contentEdit.getText().toString(), contactEdit.getText().toString());
    }

    @Override
    public void onSucceeded() {
        // Dismisses the dialog created in onValidated, so this expects onValidated to have run
        // first; onFailed does the same.
        progressDialog.dismiss();
        Toast.makeText(this, getResources().getString(R.string.feedback_submit_succ), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSending() {
        submitting = true;
    }

    @Override
    public void onFailed() {
        submitting = false;
        progressDialog.dismiss();
        Toast.makeText(this, getResources().getString(R.string.feedback_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalid(int errorType) {
        // Codes 1 to 7 each map to one message. Code 7 uses a long toast, and any other code shows
        // nothing.
        switch (errorType) {
            case 1:
                Toast.makeText(this, getResources().getString(R.string.feedback_net_link_error), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, getResources().getString(R.string.feedback_submit_content_null), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, getResources().getString(R.string.feedback_submit_content_short), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, getResources().getString(R.string.feedback_submit_email_null), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this, getResources().getString(R.string.feedback_submit_email_long), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this, getResources().getString(R.string.feedback_submit_email_error), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(this, getResources().getString(R.string.feedback_submit_content_long), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.back)
    void closeActivity(){
        this.finish();
    }

    private void disableSubmit() {
        // Disabled state, clickability and background are changed together so the button looks and
        // acts the same way; enableSubmit reverses all three.
        submit.setEnabled(false);
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.btn_disable);
    }

    private void enableSubmit() {
        submit.setEnabled(true);
        submit.setClickable(true);
        submit.setBackgroundResource(R.drawable.btn_enable_selector);
    }

    @Override
    public void onValidated() {
        // A new dialog is created on each validation and kept in progressDialog for the later
        // dismiss.
        progressDialog = new Dialog(this, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.ui_progressbar);
        progressDialog.show();
    }

}
