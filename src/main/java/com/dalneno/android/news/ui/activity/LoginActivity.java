/*
 * Phone-number login screen: the user requests an SMS verification code, enters it, accepts the
 * agreement and submits, and the sign-in runs through the auth module's service wrapper. Task
 * outcomes come back through receiveResult. A successful sign-in starts a mission-list fetch, and
 * that fetch's result posts a login-success message, which dispatchMessage handles by navigating
 * and finishing. A failed sign-in posts a login-fail message instead, which clears the submitting
 * flag and hides the progress bar. Text watchers and the agreement toggle keep the submit button
 * enabled only while the form is complete.
 */
package com.dalneno.android.news.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.TaskMarkFactory;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.FetchMissionListTaskMark;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.util.IntentNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 登录界面
 */
public class LoginActivity extends SwipeBackLayoutBase implements TaskResultReceiver {



    /**
     * Filled by the view binder during ButterKnife.bind in onCreate. The binder assigns these
     * fields directly, so they cannot be private, and they are null before bind and after unbind.
     */
    @Bind(R.id.loading)
    ProgressBar progressBar;
    @Bind(R.id.request_verification_code)
    TextView verificationCodeBtn;
    @Bind(R.id.telephone)
    EditText telephoneEdt;
    @Bind(R.id.verification_code)
    EditText verificationCodeEdt;
    @Bind(R.id.login_by_verification)
    View submitBtn;
    @Bind(R.id.tv_user_agreement)
    CheckedTextView agreementTxt;

    /**
     * Both are set in initViews from the application's auth module; the click handlers and
     * receiveResult use them afterwards.
     */
    private AuthModule authModule;
    private TaskMarkFactory taskMarkPool;
    /**
     * Set just before signInByVerification and cleared only by the login-fail message; after a
     * success it stays set until the activity finishes.
     */
    private boolean submitting = false;
    /**
     * Read from the login_type extra, default 0. On success, 0 opens user info, 2 opens messages,
     * and any other value opens neither.
     */
    private int loginType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        loginType = getIntent().getIntExtra("login_type", 0);
        authModule = app.getAuthModule();
        taskMarkPool = authModule.getTaskMarkPool();
        // Both fields share one watcher, so editing either re-evaluates the submit button.
        // textWatcher is an instance field initialized at construction, so it already exists when
        // onCreate reaches this call.
        verificationCodeEdt.addTextChangedListener(textWatcher);
        telephoneEdt.addTextChangedListener(textWatcher);
    }

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(50000, 1000) {

        @Override
        @SuppressLint("StringFormatMatches")
        public void onTick(long millisUntilFinished) {
            // Runs about once a second for 50 seconds. Integer division truncates, so 48950 ms
            // remaining shows as 48, and every tick keeps the button unclickable until onFinish
            // restores it.
            String str = String.format(getString(R.string.login_sendtime), millisUntilFinished / 1000);
            verificationCodeBtn.setText(str);
            verificationCodeBtn.setClickable(false);
        }

        @Override
        public void onFinish() {
            resetVerificationCode();
        }

    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }

    };

    /**
     * 使用条款
     */
    @OnClick(R.id.login_service_option)
    void termsOfUse() {
        // The terms URL comes from the cloud config's channel data; an empty or null value falls
        // back to the built-in address.
        String url = app.getContentModule().getCloudConfigCache().getChannelBean().getUserService();
        if (TextUtils.isEmpty(url)) {
            url = "http://static.newsapp.example/help/Terms-of-Service.html";
        }
        IntentNavigator.openWebPage("", url, false, 0);
    }

    /**
     * 隐私协议选项
     */
    @OnClick(R.id.tv_user_agreement)
    void privacyPolicyOption() {
        //取反
        agreementTxt.setChecked(!agreementTxt.isChecked());
        // The agreement is one of the three conditions in updateSubmitButton, so toggling it
        // re-evaluates the button at once.
        updateSubmitButton();
    }


    /**
     * 监听提交按钮的状态
     */
    private void updateSubmitButton() {
        // Enabled only when the trimmed phone and trimmed code are both non-empty and the
        // agreement is checked; for example, a phone of three spaces trims to empty and disables
        // the button.
        if (submitBtn != null) {
            String phone = telephoneEdt.getText().toString().trim();
            String verificationCode = verificationCodeEdt.getText().toString().trim();
            if (TextUtils.isEmpty(phone) ||
                    TextUtils.isEmpty(verificationCode) ||
                    !agreementTxt.isChecked()) {
                submitBtn.setEnabled(false);
            } else {
                submitBtn.setEnabled(true);
            }
        }
    }

    /**
     * 登录提交
     */
    @OnClick(R.id.login_by_verification)
    void loginByVerification() {
        //kpi统计
        app.onEvent(400034);
        //预先将输入法隐藏
        if (telephoneEdt != null) {
            // The keyboard is hidden 60 ms later on the phone field's handler, and only when the
            // application's context is an Activity; the validation below does not wait for it.
            telephoneEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = app.getContext();
                    if (context != null && context instanceof Activity) {
                        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(telephoneEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 60);
        }
        if (!releaseResources()) {
            return;
        }
        // Checks run in this order: empty phone, then a phone the news controller rejects, then an
        // empty code. Each failure shows its own toast and returns before the submitting check, so
        // it never leaves the flag set.
        String telephone = telephoneEdt.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtils.showLongToast(app, R.string.login_activity_telephone_null);
            return;
        } else {
            telephone = telephone.trim();
        }
        if (isPhoneInvalid(telephone)) {
            ToastUtils.showLongToast(app, R.string.login_activity_telephone_invalid);
            return;
        }
        String verificationCode = verificationCodeEdt.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.showLongToast(app, R.string.login_activity_verification_code_null);
            return;
        } else {
            verificationCode = verificationCode.trim();
        }
        // Checked after validation, so a repeated tap while a sign-in is pending returns silently
        // instead of starting another.
        if (submitting) {
            return;
        }
        submitting = true;

        app.refreshNoticeCaches();
        progressBar.setVisibility(View.VISIBLE);
        // The pooled sign-in mark is given provider type 1 and passed with this activity as
        // receiver, so its outcome reaches receiveResult as a SignInForUserTaskMark.
        SignInForUserTaskMark mark = taskMarkPool.getSignInForUserMark(1);
        mark.setProviderType(1);
        authModule.getServiceWraper().signInByVerification(this, mark, telephone, verificationCode);
    }

    private boolean isPhoneInvalid(String phone) {
        return !app.getNewsController().isValidPhone(phone);
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.request_verification_code)
    void getVerificationCode() {
        //kpi统计
        app.onEvent(400033);
        //预先将输入法隐藏
        if (telephoneEdt != null) {
            telephoneEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context context = app.getContext();
                    if (context != null && context instanceof Activity) {
                        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(telephoneEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 60);
        }
        String telephone = telephoneEdt.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtils.showLongToast(app, R.string.login_activity_telephone_null);
            return;
        }
        // After a successful send, the countdown started in receiveResult keeps this button
        // unclickable for 50 seconds.
        if (isPhoneInvalid(telephone.trim())) {
            ToastUtils.showLongToast(app, R.string.login_activity_telephone_invalid);
            return;
        }
        authModule.getServiceWraper().requestVerificationCode(this, taskMarkPool.createVerificationCodeMark(), telephoneEdt.getText().toString());
    }

    /**
     * 重置获取验证码按钮的UI样式
     */
    private void resetVerificationCode() {
        // Undoes onTick: restores the default label and clickability once the countdown finishes.
        verificationCodeBtn.setEnabled(true);
        verificationCodeBtn.setText(getString(R.string.login_get_check_code));
        verificationCodeBtn.setClickable(true);
    }

    @OnClick(R.id.back)
    void closeActivity() {
        if (telephoneEdt != null) {
            // Unlike the submit handlers, this hides the keyboard at once and delays finish by 60
            // ms; nothing happens if telephoneEdt is null, as after unbind.
            Context context = app.getContext();
            if (context != null && context instanceof Activity) {
                InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(telephoneEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            telephoneEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 60);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The superclass handles each message first; the fail and success cases here are the
        // messages receiveResult sends through the application.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.auth_msg_login_fail:
                submitting = false;
                // Frees the form for another attempt.
                progressBar.setVisibility(View.INVISIBLE);
                break;

            case R.id.auth_msg_login_success:
                // Navigation runs only for a user that is not device-only. The new-user mission
                // trigger runs for any cached user, and the cleanup and finish below run even when
                // no user is cached.
                AuthUser user = app.getAuthModule().getAuthCache().getUser();
                if (user != null) {
                    if (!user.isOnlyDevice()) {
                        if (loginType == 0) {
                            IntentNavigator.openUserInfo();
                        } else if (loginType == 2) {
                            IntentNavigator.openMessages();
                        }
                    }
                    if (user.isNewUser()) {
                        app.getNewsController().triggerMissionTask(1000018L);
                    }
                }
                app.getAuthModule().getAuthCache().resetRetries();
                // Retries, the mission-list mark and the store's logged-in flag are all updated
                // before the screen closes.
                app.getNewsTaskPool().fetchMissionListMark().reinitTaskMark();
                app.getNewsStore().markLoggedIn();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void receiveResult(ATaskMark task, ActionException ex, Object result) {
        if (task instanceof VerificationCodeTaskMark) {
            // On HANDLE_OVER a sent toast appears and the countdown starts. On HANDLE_ERROR, a
            // null exception or exception code 5 shows the generic network-error toast; otherwise
            // the exception's own message is shown.
            if (task.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.showLongToast(app, R.string.login_activity_verification_sent);
                countDownTimer.start();
            } else if (task.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                if (ex == null || ex.getExCode() == 5) {
                    ToastUtils.showLongToast(app, R.string.network_error);
                } else {
                    ToastUtils.showLongToast(app, ex.getExMessage() + "");
                }
            }
        } else if (task instanceof SignInForUserTaskMark) {
            if (task.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                // A successful sign-in does not finish the screen yet: it first fetches the
                // mission list, and only that fetch's result sends the success message.
                app.getNewsTaskManager().fetchMissionList(this, app.getNewsTaskPool().fetchMissionListMark());
            } else if (task.getTaskStatus() == ATaskMark.HANDLE_ERROR) {
                if (ex == null || ex.getExCode() == 5) {
                    ToastUtils.showLongToast(app, R.string.network_error);
                } else {
                    ToastUtils.showLongToast(app, ex.getExMessage() + "");
                }
                // Sends the failure through dispatchMessage, which resets submitting and the
                // progress bar.
                app.sendEmptyMessage(R.id.auth_msg_login_fail);
            }
        } else if (task instanceof FetchMissionListTaskMark) {
            // Sent for every outcome of the fetch, so a failed mission-list fetch still completes
            // the login; only HANDLE_OVER also broadcasts msg_fetch_mission_list.
            app.sendEmptyMessage(R.id.auth_msg_login_success);
            if (task.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_fetch_mission_list;
                app.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The auth manager receives every activity result, and the progress bar is shown only
            // when it returns true. Any exception is printed and swallowed so the screen keeps
            // running.
            if (app.getAuthModule().getAuthManager().onActivityResult(this, requestCode, resultCode, data)) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    private boolean releaseResources() {
        return true;
    }

}
