/*
 * Dialog for editing the nickname, prefilled from the "nickname" argument. OK or the keyboard's
 * Done action closes the dialog and trims the text. A non-empty name goes to the auth module's
 * modifyNickName with this dialog as the result receiver; an empty one shows a toast instead.
 * receiveResult handles only the nickname task, announcing success with a message and failure with
 * a toast.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.dalneno.android.auth.task.mark.ModifyNickNameTaskMark;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;

/**
 * 修改昵称弹窗
 */
public class ModifyNickNameDialog
        extends MBaseDialogFragment<NewsApplication>
        implements TaskResultReceiver {

    @Bind(R.id.edit_text)
    EditText mEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // The window resizes when the keyboard opens, so the input stays visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.dialog_modify_nickname, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        //设置原先的nickname
        String nickname = getArguments().getString("nickname", "");
        mEditText.setText(nickname);
        // Puts the cursor after the existing name.
        mEditText.setSelection(mEditText.getText().length());
    }

    @OnClick(R.id.action_cancel)
    void cancel() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //等待dialog加载成功后显示键盘
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                InputMethodManager manager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(mEditText, 0);
            }
        }, 60);
    }

    @OnClick(R.id.action_ok)
    void sendInputTextToTarget() {
        // The dialog closes in every case, so after an empty-name toast the user has to reopen it.
        dismiss();
        String text = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showLongToast(app, R.string.user_info_modify_nickname_null);
            return;
        }
        // A new task mark is created for each request; receiveResult matches the result by its
        // type.
        app.getAuthModule().getServiceWraper().modifyNickName(this, app.getAuthModule().getTaskMarkPool().createModifyNickNameMark(), text);
    }

    @OnEditorAction(R.id.edit_text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done is handled; other actions return false so the TextView applies its default
        // behaviour.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            sendInputTextToTarget();
            return true;
        }
        return false;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException ex, Object values) {
        if (taskMark instanceof ModifyNickNameTaskMark) {//昵称修改完成
            dismiss();
            int taskStatus = taskMark.getTaskStatus();
            switch (taskStatus) {
                case ATaskMark.HANDLE_OVER:
                    sendEmptyMessage(R.id.auth_msg_modify_user_info_success);
                    break;
                case ATaskMark.HANDLE_ERROR:
                    // An exception whose code is not 5 has its own message shown; code 5 or a
                    // missing exception falls back to the generic network error text.
                    if (ex != null && ex.getExCode() != 5) {
                        ToastUtils.showLongToast(app, "" + ex.getExMessage());
                    } else {
                        ToastUtils.showLongToast(app, R.string.network_error);
                    }
                    break;
            }
        }
    }
}
