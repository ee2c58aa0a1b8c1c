/*
 * Base for task result handlers. Subclasses supply a name and override the failure and success
 * hooks, and the receiver field decides who hears about the outcome. deliverResult splits failures
 * from successes. onTaskFinished then hands the receiver one data object, chosen from state a
 * subclass may have stored in resultData or value during earlier callbacks.
 */
package com.dalneno.base.android.mob.tracker;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Result half of a task: TaskExecution calls endTask on the worker thread, then deliverResult and
 * onTaskFinished on the UI thread. A successful result goes to onTaskResult (also overridden as
 * handleResult); afterwards the receiver is told, with the value the subclass kept in resultData
 * (or value), else the task's extra.
 */
public abstract class Tracker {

    protected AMApplication application;
    /** The application, used to post message ids. */
    protected AMApplication messenger;
    protected TaskResultReceiver receiver;
    protected Object resultData;
    protected Object value;

    public Tracker(AMApplication application, TaskResultReceiver receiver) {
        this.application = application;
        this.messenger = application;
        this.receiver = receiver;
    }

    public abstract String getName();

    public TaskResultReceiver getReceiver() {
        return receiver;
    }

    public void setReceiver(TaskResultReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Called on the worker thread once the service call has returned.
     */
    public void endTask(ATaskMark mark) {
    }

    /**
     * Failures (an exception or an error status) go to handleSessionFailure, success to onTaskResult.
     */
    public void deliverResult(TaskResult result) {
        // A task counts as failed when it threw, or when its mark was set to HANDLE_ERROR even
        // without an exception. In both cases onTaskResult and handleResult are skipped.
        if (result.getException() != null || result.getMark().getTaskStatus() == ATaskMark.HANDLE_ERROR) {
            handleSessionFailure(result);
        } else {
            onTaskResult(result);
        }
    }

    public void onTaskResult(TaskResult result) {
        handleResult(result);
    }

    public void handleResult(TaskResult result) {
    }

    protected void handleSessionFailure(TaskResult result) {
    }

    /**
     * Always called at the end; result is null when the task was cancelled or had no tracker.
     */
    public void onTaskFinished(TaskResult result, ATaskMark mark) {
        // With a null result, handleFinished is skipped and the receiver is never told.
        if (result != null) {
            handleFinished(result);
        }
    }

    /**
     * Tells the receiver about the finished task.
     */
    public void handleFinished(TaskResult result) {
        if (receiver != null) {
            // resultData wins, then value, then the extra. For example, with resultData null and
            // value "x", the receiver gets "x" even if the task has an extra. The exception is
            // passed too, so the receiver also learns of failures.
            Object data = resultData != null ? resultData : (value != null ? value : result.getExtra());
            receiver.receiveResult(result.getMark(), result.getException(), data);
        }
    }
}
