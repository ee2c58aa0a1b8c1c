/*
 * Dialog fragment that lets the user type a new phone number and request a verification code for
 * it, with a 50-second countdown on the request button. onViewCreated binds the views and reads
 * the current number from the arguments. The request button checks the input, starts the countdown
 * and asks the auth module's service wrapper for a code, passing this fragment as the result
 * receiver. receiveResult then shows a toast once the code task has been handled. The shared
 * countDownTimer is cancelled in onDestroyView before the views are unbound, because its ticks
 * write to the request button.
 */
package com.dalneno.android.news.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.task.TaskMarkFactory;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;

/**
 * 修改手机号码对话框（包括获取验证码倒计时逻辑）.
 */
public class ModifyTelephoneDialog extends MBaseDialogFragment<NewsApplication> implements TaskResultReceiver {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before any content is attached, which is why it
        // happens here, before the layout is returned. Resize mode lets the fields stay visible
        // above the keyboard.
        Window dialogWin = getDialog().getWindow();
        if (dialogWin != null) {
            dialogWin.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.dialog_modify_telephone, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Cancel before unbinding, because onTick and onFinish write to verificationCodeBtn, which
        // unbind releases.
        countDownTimer.cancel();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focusing the number field and opening the keyboard are posted to run 60 ms after onStart
        // returns, rather than being done inline.
        telephoneEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                telephoneEdt.requestFocus();
                InputMethodManager imm = (InputMethodManager) telephoneEdt.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(telephoneEdt, 0);
            }
        }, 60);
    }

    @Bind(R.id.telephone)
    EditText telephoneEdt;
    @Bind(R.id.verification_code)
    EditText verificationCodeEdt;
    @Bind(R.id.request_verification_code)
    TextView verificationCodeBtn;
    private AuthModule authModule;
    private TaskMarkFactory taskMarkPool;
    private String currentTelephone;

    private void initData() {
        authModule = application.getAuthModule();
        taskMarkPool = authModule.getTaskMarkPool();
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle, or this line throws; the stored
        // number becomes the hint and is later used to reject an unchanged number.
        currentTelephone = bundle.getString("currentTelephone");
        telephoneEdt.setHint(currentTelephone);
    }

    @OnClick(R.id.request_verification_code)
    void getVerificationCode() {
        // The checks run in order: empty, then rejected by the news controller, then equal to the
        // current number. Each failure shows its own toast and returns before the timer starts or
        // any request is sent.
        String telephone = telephoneEdt.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtils.showLongToast(application, R.string.login_activity_telephone_null);
            return;
        }
        // isTelephoneValid returns true when the controller rejects the number, so a true value
        // here leads to the invalid-number toast.
        boolean valid = isTelephoneValid(telephone);
        if (valid) {
            ToastUtils.showLongToast(application, R.string.login_activity_telephone_invalid);
            return;
        }
        if (telephone.equals(currentTelephone)) {
            ToastUtils.showLongToast(application, R.string.login_activity_same_telephone);
            return;
        }
        // The countdown starts before the request is sent, so the button is locked even if the
        // request fails.
        countDownTimer.start();
        authModule.getServiceWraper().requestVerificationCode(this, taskMarkPool.createVerificationCodeMark(), telephoneEdt.getText().toString());
    }

    //取消按钮
    @OnClick(R.id.action_cancel)
    void cancel() {
        dismiss();
    }

    //确定按钮
    @OnClick(R.id.action_ok)
    void ok() {
    }

    private boolean isTelephoneValid(String telephone) {
        return !application.getNewsController().isValidPhone(telephone);
    }

    /**
     * The timer is 50000 ms with 1000 ms ticks; for example, millisUntilFinished of 49000 becomes
     * 49 in the button text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(50000, 1000) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void onTick(long millisUntilFinished) {
            String text = String.format(getString(R.string.login_sendtime),
                    millisUntilFinished / 1000);
            verificationCodeBtn.setText(text);
            // The button is made unclickable on every tick and becomes clickable again only in
            // resetVerificationButton.
            verificationCodeBtn.setClickable(false);
        }

        @Override
        public void onFinish() {
            resetVerificationButton();
        }
    };

    private void resetVerificationButton() {
        verificationCodeBtn.setEnabled(true);
        verificationCodeBtn.setText(getString(R.string.login_get_check_code));
        verificationCodeBtn.setClickable(true);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object obj) {
        // Only the verification-code task in the HANDLE_OVER status produces a toast; the error
        // argument and other statuses are not acted on.
        if (taskMark instanceof VerificationCodeTaskMark) {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                ToastUtils.showLongToast(application, R.string.login_activity_verification_sent);
            }
        }
    }
}
