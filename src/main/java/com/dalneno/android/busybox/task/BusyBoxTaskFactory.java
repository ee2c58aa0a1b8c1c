/*
 * Starts named background service operations, each guarded by a task mark so a mark that is
 * already running is reused instead of started again. Every create method follows one pattern: if
 * the mark is running, findAndBind attaches the given receiver to that execution. Otherwise
 * createTask wraps the receiver in a callback or tracker and binds it to the operation name, and
 * execute then passes the service and the arguments. Exceptions are printed and swallowed. The
 * shortcut and client-update methods then return null, while the others return whatever execution
 * had already been assigned, which may be null.
 */
package com.dalneno.android.busybox.task;

import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.busybox.task2.BeanTaskCallback;
import com.dalneno.android.busybox.task2.DataTaskCallback;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.EmptyTracker;
import com.dalneno.base.android.mob.tracker.TaskResultTracker;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.AbstractServiceTask;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class BusyBoxTaskFactory extends AbstractServiceTask {

    public BusyBoxTaskFactory(AMApplication application, IService service) {
        super(application, service);
    }

    /**
     * Returns the execution running the feedback operation, whether new or already running under
     * the mark, and a DataTaskCallback relays its result to resultReceiver.
     */
    public TaskExecution createFeedbackTask(TaskResultReceiver resultReceiver, ATaskMark mark, String content, String email) {
        TaskExecution execution = null;
        try {
            // Checking the mark first keeps a repeated call from sending a duplicate request,
            // because the caller's receiver is bound to the running execution instead.
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(resultReceiver, mark);
            } else {
                execution = createTask(new DataTaskCallback(application, resultReceiver), mark, "feedback", null);
                // The service operation feedback(content, email) receives the feedback text first, then the e-mail.
                Object[] params = new Object[]{content, email};
                execution.execute(service, params);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return execution;
    }

    /**
     * Runs the initGoogleAdInfo operation with no arguments and reports through a
     * DataTaskCallback.
     */
    public TaskExecution createInitGoogleAdInfoTask(TaskResultReceiver resultReceiver, ATaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(resultReceiver, mark);
            } else {
                execution = createTask(new DataTaskCallback(application, resultReceiver), mark, "initGoogleAdInfo", null);
                Object[] params = new Object[]{};
                execution.execute(service, params);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return execution;
    }

    /**
     * Requests the createShortCut operation with two resource ids, which are boxed to Integer in
     * the argument array, and an EmptyTracker wraps the receiver.
     */
    public TaskExecution createShortCutTask(TaskResultReceiver resultReceiver, ATaskMark mark, int layoutId, int iconId) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(resultReceiver, mark);
            } else {
                execution = createTask(new EmptyTracker(application, resultReceiver), mark, "createShortCut", null);
                Object[] params = new Object[]{layoutId, iconId};
                execution.execute(service, params);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return execution;
    }

    /**
     * Runs checkClientUpdateDownload with a TaskResultTracker around the receiver.
     */
    public TaskExecution createClientUpdateCheckTask(TaskResultReceiver resultReceiver, ATaskMark mark){
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(resultReceiver, mark);
            } else {
                execution = createTask(new TaskResultTracker(application, resultReceiver), mark,"checkClientUpdateDownload", null);
                Object[] params = new Object[]{};
                execution.execute(service, params);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return execution;
    }

    /**
     * Invokes checkClientUpdateDownload but reports through a BeanTaskCallback rather than a
     * TaskResultTracker.
     */
    public TaskExecution createClientUpdateDownloadTask(TaskResultReceiver resultReceiver, ATaskMark mark){
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(resultReceiver, mark);
            } else {
                execution = createTask(new BeanTaskCallback(application, resultReceiver), mark,"checkClientUpdateDownload", null);
                Object[] params = new Object[]{};
                execution.execute(service, params);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return execution;
    }

    /**
     * The params string is handed to execute as it is, not inside an Object[] built here as the
     * other methods do.
     */
    public TaskExecution createFetchSpreadAdvertisingTask(TaskResultReceiver resultReceiver, ATaskMark mark, String params){
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(resultReceiver, mark);
            } else {
                execution = createTask(new EmptyTracker(application, resultReceiver), mark, "fetchSpreadAdvertising", null);
                execution.execute(service, params);
            }
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return execution;
    }

    /**
     * Passes the loaded NativeAd to saveSpreadAdvertisingInfoAndPicture, and NativeAdLoader calls
     * this with a null receiver.
     */
    public TaskExecution createSaveSpreadAdvertisingTask(TaskResultReceiver resultReceiver, ATaskMark mark, NativeAd nativeAd){
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(resultReceiver, mark);
            } else {
                execution = createTask(new EmptyTracker(application, resultReceiver), mark, "saveSpreadAdvertisingInfoAndPicture", null);
                execution.execute(service, nativeAd);
            }
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return execution;
    }
}
