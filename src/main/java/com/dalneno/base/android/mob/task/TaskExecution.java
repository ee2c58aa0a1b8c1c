/*
 * Runs one service method as an asynchronous task and delivers its outcome. execute starts a
 * RunAsyncTask whose doInBackground invokes the method, records any ActionException and calls the
 * tracker's endTask. onPostExecute then sets the mark's final status, builds a TaskResult for the
 * tracker and calls onTaskFinished. A static table keyed by mark holds each started execution
 * until it completes, and isRunning and findTask read that table.
 */
package com.dalneno.base.android.mob.task;

import android.util.Log;

import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.tracker.Tracker;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * 任务执行器
 */
public class TaskExecution {

    public static final String TAG = "d";

    /**
     * Shared by all executions; the methods of Hashtable are synchronized.
     */
    private static Hashtable<ATaskMark, TaskExecution> runningTasks = new Hashtable<ATaskMark, TaskExecution>();

    private ATaskMark mark;
    private ActionException exception;
    private Tracker listener;
    private RunAsyncTask asyncTask;
    private boolean failed;
    private Object extra;
    private Method method;

    public TaskExecution(ATaskMark mark, Method method) {
        this.method = method;
        this.mark = mark;
        // The mark reports in progress as soon as the execution is built, before execute is
        // called.
        this.mark.setTaskStatus(ATaskMark.HANDLE_DOING);
    }

    /**
     * @return the listener
     */
    public Tracker getListener() {
        return this.listener;
    }

    /**
     * @param listener the listener to set
     */
    void setListener(Tracker listener) {
        this.listener = listener;
    }

    /**
     * the extra
     *
     * @param extra
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void execute(final Object target, final Object... args) {

        this.asyncTask = new RunAsyncTask() {

            @Override
            protected Object doInBackground(Object... objects) {
                Object result = null;
                try {
                    if (method != null) {
                        // Without a method, the task still completes with a null result and no
                        // failure.
                        result = method.invoke(target, args);
                    }
                } catch (Exception e) {
                    if (DebugLog.enabled) {
                        e.printStackTrace();
                    }
                    failed = true;
                    // Method.invoke wraps an exception thrown by the service method in an
                    // InvocationTargetException, so the ActionException is taken from its cause;
                    // other failures still set failed but leave the exception null.
                    if (e.getCause() instanceof ActionException) {
                        exception = (ActionException) e.getCause();
                        Log.w(TAG, "actionException " + exception);
                    } else if (e instanceof ActionException) {
                        exception = (ActionException) e;
                    }
                    Method failedMethod = method;
                }

                Tracker listenerTemp = listener;

                // endTask runs in doInBackground before the result is delivered, and is skipped
                // once the task is cancelled.
                if (listenerTemp != null && !isCancelled()) {
                    try {
                        listenerTemp.endTask(mark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }

            @Override
            protected void onPostExecute(Object result) {

                Tracker listenerTemp = listener;
                TaskResult taskResult = null;

                // Without a tracker, or after cancellation, no result is built and the mark is set
                // to HANDLE_OVER even if the call failed.
                if (listenerTemp != null && !isCancelled()) {
                    // 标记任务的最终状态
                    if (failed) {
                        mark.setTaskStatus(ATaskMark.HANDLE_ERROR);
                    } else {
                        mark.setTaskStatus(ATaskMark.HANDLE_OVER);
                    }

                    taskResult = new TaskResult(mark);

                    taskResult.setResult(result);

                    taskResult.setException(exception);

                    taskResult.setExtra(extra);

                    try {
                        listenerTemp.deliverResult(taskResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 标记任务的最终状态
                    if (mark != null)
                        mark.setTaskStatus(ATaskMark.HANDLE_OVER);
                }

                // 清理注册过的任务
                if (mark != null)
                    runningTasks.remove(mark);

                // onTaskFinished runs after the mark has left the running table, so the tracker
                // already sees it as not running; it gets a null result when none was built.
                if (listenerTemp != null) {
                    try {
                        listenerTemp.onTaskFinished(taskResult, mark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 清理引用
                mark = null;
                listener = null;
                exception = null;
                method = null;
            }

        };
        this.asyncTask.executeTask();

        // 记录异步任务
        runningTasks.put(this.mark, this);
    }

    public static boolean isRunning(ATaskMark mark) {
        return runningTasks.get(mark) != null;
    }

    static TaskExecution findTask(ATaskMark mark) {
        return runningTasks.get(mark);
    }
}
