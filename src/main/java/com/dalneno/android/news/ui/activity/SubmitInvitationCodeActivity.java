/*
 * Lets the user type an invitation code, sends it as a background task and shows the outcome.
 * onCreate binds the views and fills the explanation from the cached cloud config. submit checks
 * the input, disables the button, shows the spinner and hands the code to the news task manager
 * with this activity as receiver. receiveResult then takes one of two paths. On failure it
 * re-enables the button and shows a toast. On success it shows the inviter and reward, refreshes
 * badges and closes the screen two seconds later.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.android.busybox.ui.helper.ToastUtils;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.SubmitInvitationCodeTaskMark;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.util.NewsTextSpans;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Enter the invitation code of the inviter ("master"). On success the inviter and the reward are
 * shown and the screen closes.
 */
public class SubmitInvitationCodeActivity extends SwipeBackLayoutBase implements TaskResultReceiver {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.invitation_code_input)
    EditText codeInput;
    @Bind(R.id.invitation_code_submit)
    Button submitButton;
    @Bind(R.id.invitation_code_loading)
    ProgressBar loadingView;
    @Bind(R.id.invitation_code_result)
    TextView resultView;
    @Bind(R.id.invitation_code_explain)
    TextView explainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_invitation_code);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.me_invitation_code);
        // The channel config can be missing; then explainView keeps the text from the layout.
        CloudConfig config = app.getContentModule().getCloudConfigCache().getChannelBean();
        // the server's explanation of invitation codes (inviteCodeMarkedWords)
        if (config != null && !TextUtils.isEmpty(config.getAboutUrl())) {
            explainView.setText(config.getAboutUrl());
        }
    }

    @OnClick(R.id.invitation_code_submit)
    void submit() {
        // Leading and trailing spaces are trimmed, so input of only spaces counts as empty and is
        // rejected before any task starts.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLongToast(app, R.string.invitation_code_empty);
            return;
        }
        // The button stays disabled while the task runs, so a second tap cannot send the code
        // again; only the failure branch of receiveResult enables it again.
        submitButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        // The mark from the task pool carries the task status that receiveResult checks.
        SubmitInvitationCodeTaskMark mark = app.getNewsTaskPool().submitInvitationCodeMark();
        app.getNewsTaskManager().submitInvitationCode(this, mark, code);
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        // A result can arrive while the screen is finishing, or after onDestroy has unbound the
        // views and left loadingView null; in both cases nothing is touched.
        if (isFinishing() || loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Success needs both a finished status and a MissionItem result; any other combination,
        // including a null result, takes the failure path.
        if (mark.getTaskStatus() != ATaskMark.HANDLE_OVER || !(result instanceof MissionItem)) {
            submitButton.setEnabled(true);
            // The message from the exception is preferred; a null exception or an empty message
            // falls back to the generic failure text.
            String message = exception != null ? exception.getExMessage() : null;
            if (TextUtils.isEmpty(message)) {
                ToastUtils.showLongToast(app, R.string.invitation_code_failed);
            } else {
                ToastUtils.showLongToast(app, message);
            }
            return;
        }
        MissionItem item = (MissionItem) result;
        String coins = String.valueOf(item.getRewardCoins());
        // The inviter line appears only when the extra info is a MasterUser; a null name is shown
        // as an empty string.
        if (item.getExtraInfo() instanceof MasterUser) {
            String masterName = ((MasterUser) item.getExtraInfo()).getName();
            resultView.setText(NewsTextSpans.buildInviteSpan(this, masterName == null ? "" : masterName, coins));
            resultView.setVisibility(View.VISIBLE);
        }
        app.getAwardToast().showMissionDoneDialog(this, item.getName(), coins, 1);
        refreshBadges();
        // finish is posted on resultView with a 2000 ms delay so the result stays readable. The
        // button stays disabled during that time, so nothing can be resubmitted.
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields; the loadingView null check in receiveResult relies on
        // this.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }
}
