/*
 * Connects LoginActivity's layout to the activity. bind looks up each view by id in source, stores
 * it in the matching field of target, and attaches click handlers that call target's methods;
 * unbind clears those fields again. Every lookup is required, so the layout must hold all eight
 * ids, and each description string names the field or method in the error raised when an id is
 * missing. Every listener is a DebouncingOnClickListener, which drops further clicks arriving in
 * quick succession.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class LoginActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.loading, "field 'progressBar'");
    // This view both fills verificationCodeBtn and requests a code when clicked; the shared local
    // view gets its listener before being reused for the next id.
    view = finder.findRequiredView(source, R.id.request_verification_code, "field 'verificationCodeBtn' and method 'getVerificationCode'");
    target.verificationCodeBtn = finder.castView(view, R.id.request_verification_code, "field 'verificationCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
    view = finder.findRequiredView(source, R.id.telephone, "field 'telephoneEdt'");
    target.telephoneEdt = finder.castView(view, R.id.telephone, "field 'telephoneEdt'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'verificationCodeEdt'");
    target.verificationCodeEdt = finder.castView(view, R.id.verification_code, "field 'verificationCodeEdt'");
    view = finder.findRequiredView(source, R.id.login_by_verification, "field 'submitBtn' and method 'loginByVerification'");
    // No cast is needed because submitBtn is declared as a plain View.
    target.submitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginByVerification();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'agreementTxt' and method 'privacyPolicyOption'");
    target.agreementTxt = finder.castView(view, R.id.tv_user_agreement, "field 'agreementTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicyOption();
      }
    });
    // The terms-of-use and back views only get listeners; no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.login_service_option, "method 'termsOfUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsOfUse();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six bound fields are nulled; the listeners stay on the views themselves.
    target.progressBar = null;
    target.verificationCodeBtn = null;
    target.telephoneEdt = null;
    target.verificationCodeEdt = null;
    target.submitBtn = null;
    target.agreementTxt = null;
  }
}
