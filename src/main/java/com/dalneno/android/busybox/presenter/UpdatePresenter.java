/*
 * Connects the client update download task to an UpdateCallback and acts on the update it
 * delivers. register() makes this presenter the task's receiver, and receiveResult stores the
 * ClientUpdateInfo once the task finishes or reports failure. checkUpdate and performUpdateAction
 * then use that stored info, so they depend on a finished task having been received first.
 */
package com.dalneno.android.busybox.presenter;

import android.net.Uri;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.ui.helper.AppLauncher;
import com.dalneno.android.busybox.ui.helper.UriLauncher;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.task.mark.ClientUpdateDownloadTaskMark;

public class UpdatePresenter implements TaskResultReceiver {

    private ATaskMark task;
    private BusyBoxApplication app;
    private UpdateCallback callback;
    private ClientUpdateInfo update;

    public UpdatePresenter(AMApplication app, UpdateCallback callback) {
        this.app = (BusyBoxApplication) app;
        this.callback = callback;
        // The task mark comes from the scheduler, so register and unregister both refer to the
        // same update task.
        this.task = app.getTaskScheduler().getUpdateTaskMark();
    }

    /**
     * 注册更新下载任务
     */
    public void register() {
        // Makes this presenter the receiver, so task results reach receiveResult and through it
        // the callback.
        app.getTaskDispatcher().dispatch(this, task);
    }

    /**
     * Hands the update download task to receiver, so this presenter's callback gets no more
     * results.
     */
    public void unregister(TaskResultReceiver receiver) {
        app.getTaskDispatcher().dispatch(receiver, task);
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // An update is offered when the installed version code is below the update's. For
        // example, 12 against 13 offers it, and 12 against 12 does not. A null update always fails.
        int installedCode = app.getDeviceConfig().getVersionCode();
        if (update != null && installedCode < update.getVersionCode()) {
            callback.onUpdateAvailable(update);
        } else {
            callback.onUpdateFailed();
        }
    }

    public void performUpdateAction() {
        // Type 1 opens a store page for the update URL; any other type opens the URL directly, and
        // a null URL opens nothing. Both paths end by dismissing, and a null stored update makes
        // this call throw.
        if (update.getUpdateType() == 1) {
            AppLauncher.getInstance().openStorePage(app, update.getUrl());
        } else if (update.getUrl() != null) {
            UriLauncher.openUri(Uri.parse(update.getUrl()));
        }
        dismiss();
    }

    public void dismiss() {
        callback.onDismissed();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object result) {
        if (taskMark instanceof ClientUpdateDownloadTaskMark) {
            int taskStatus = taskMark.getTaskStatus();
            switch (taskStatus) {
                // A finished task replaces the stored update, including with null when the result
                // is null, and reports it through onTaskReady without comparing versions.
                case ATaskMark.HANDLE_OVER: {
                    update = (ClientUpdateInfo) result;
                    callback.onTaskReady(update);
                }
                break;
                case ATaskMark.HANDLE_ERROR:
                    callback.onUpdateFailed();
                    break;
                // Statuses other than finished and error, such as an in-progress task, produce no
                // callback.
                default:
                    break;
            }
        }
    }

    public interface UpdateCallback {
        void onTaskReady(ClientUpdateInfo update);

        void onUpdateAvailable(ClientUpdateInfo update);

        void onUpdateFailed();

        void onDismissed();
    }
}
