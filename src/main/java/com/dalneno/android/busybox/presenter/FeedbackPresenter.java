/*
 * Validates feedback text and a contact address, then submits them through a task and relays the
 * outcome to a FeedbackCallback. submit() checks network, text and contact in a fixed order and
 * stops at the first problem with an onInvalid code. Valid input triggers onValidated and then,
 * unless the shared task is already running, onSending and a new feedback task. The dispatcher
 * later calls receiveResult, which reports success or failure.
 */
package com.dalneno.android.busybox.presenter;

import android.text.TextUtils;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.task.mark.FeedbackTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 反馈提交P层
 *
 */
public class FeedbackPresenter implements TaskResultReceiver {

    private static final String tag = "a";

    private ATaskMark task;
    private BusyBoxApplication app;

    private FeedbackCallback callback;

    public FeedbackPresenter(AMApplication app, FeedbackCallback callback) {
        this.app = (BusyBoxApplication) app;
        this.callback = callback;
        // The same task mark is reused for every submission, so its status is what prevents
        // overlapping sends.
        this.task = this.app.getTaskMarkFactory().newFeedbackTaskMark();
    }

    /**
     * 提交反馈内容
     */
    public void submit(String suggest, String contact) {
        // 首先判断是否处于联网状态
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onInvalid(1);
            return;
        }

        // 验证反馈内容
        if (TextUtils.isEmpty(suggest)) {
            callback.onInvalid(2);
            return;
        }
        // 验证反馈内容长度
        if (suggest.length() < 20) {
            callback.onInvalid(3);
            return;
        }
        // 验证反馈内容长度
        if (suggest.length() > 400) {
            callback.onInvalid(7);
            return;
        }

        // 验证反馈方联系方式
        if (TextUtils.isEmpty(contact)) {
            callback.onInvalid(4);
            return;
        }
        // 验证反馈方联系方式格式是否正确
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(contact);
        if (!m.matches()) {
            callback.onInvalid(6);
            return;
        }
        // 验证反馈方联系方式长度
        if (contact.length() > 220) {
            callback.onInvalid(5);
            return;
        }

        callback.onValidated();

        sendFeedback(suggest, contact);
    }

    private void sendFeedback(String suggest, String contact) {
        // While a previous submission is still being handled, this call does nothing, so
        // onValidated fires without a matching onSending.
        if (task.getTaskStatus() != ATaskMark.HANDLE_DOING) {
            callback.onSending();
            app.getTaskDispatcher().createFeedbackTask(this, task, suggest, contact);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object result) {
        // Results for other task types are ignored, so no callback fires for them.
        if (taskMark instanceof FeedbackTaskMark) {
            if (isSuccess(error, result)) {
                callback.onSucceeded();
            } else {
                callback.onFailed();
            }
        }
    }

    private boolean isSuccess(ActionException error, Object result) {
        // Success needs no error and a non-null result that unboxes to true; any other combination
        // counts as a failure.
        if (error == null && result != null && (boolean) result) {
            return true;
        }
        return false;
    }


    /**
     * 反馈提交交互回调
     *
     */
    public interface FeedbackCallback {
        /**
         * 失败
         *
         * @param errorType 失败原因<br/>
         *                  1:未联网 <br/>
         *                  2:反馈内容为空<br/>
         *                  3:反馈内容小于20字<br/>
         *                  4:反馈联系方式为空<br/>
         *                  5:反馈联系方式过长<br/>
         *                  6:反馈联系方式格式不正确<br/>
         *                  7:反馈内容大于400字<br/>
         *
         */
        void onInvalid(int errorType);

        /**
         * 反馈提交验证通过
         */
        void onValidated();

        /**
         * 正在发送请求
         */
        void onSending();

        /**
         * 反馈提交失败
         */
        void onFailed();

        /**
         * 反馈提交成功
         */
        void onSucceeded();
    }
}
