/*
 * Drives loading of the cloud config as a LoadController. start reports success at once when
 * countries are already cached, fetches when the network is up, and otherwise reports an error.
 * The fetch result returns through receiveResult, which maps the task status onto the callback.
 */
package com.dalneno.android.news.ui.task;

import android.support.annotation.NonNull;

import com.dalneno.android.browser.loader.LoadCallback;
import com.dalneno.android.browser.loader.LoadController;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;

public class NewsRequestCallback implements LoadController, TaskResultReceiver {

    private NewsApplication app = (NewsApplication) AMApplication.getInstance();
    /**
     * Pooled mark obtained at construction; isRunning reads its status.
     */
    private ATaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().obtainFetchCloudConfigTaskMark();
    private LoadCallback callback;

    private static final boolean DEBUG = false;

    @Override
    public boolean isRunning() {
        return taskMark.getTaskStatus() == ATaskMark.HANDLE_DOING;
    }

    @Override
    public void start() {
        // A non-empty cached country list counts as loaded. setCallback must be called before
        // start.
        boolean isEmpty = app.getContentModule().getCloudConfigCache().getCountries().isEmpty();
        if (!isEmpty) {
            callback.onLoaded();
        } else {
            if (NetworkUtils.isNetworkAvailable()) {
                // Passing this routes the result back to receiveResult.
                app.getContentModule().getNewsServiceWrapper().fetchCloudConfig(this, taskMark);
            } else {
                callback.onError(new IllegalAccessException("Network is disable"));
            }
        }
    }

    @Override
    public void setCallback(@NonNull LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object o) {
        if (DEBUG) {
            DebugLog.debug("EEE", "OTHER STATUS:=========:" + taskMark.getTaskStatus());
        }
        // Results for other marks are ignored. HANDLE_OVER means loaded, and every other status is
        // reported as an error with the given exception.
        if (this.taskMark.equals(taskMark)) {
            switch (taskMark.getTaskStatus()) {
                case ATaskMark.HANDLE_OVER:
                    callback.onLoaded();
                    break;
                case ATaskMark.HANDLE_ERROR:
                    callback.onError(e);
                    break;
                default:
                    callback.onError(e);
                    break;
            }
        }
    }
}
