/*
 * Abstract paged loader that runs a task mark against a cache and reports to a
 * ProgressLoadCallback view. The `stage` value decides how start() launches the task. Stage 1
 * clears the cached data and reinitialises the mark before loading. loadTask starts a new run only
 * when the mark is not already running and either has more to load or is a refresh. Subclasses do
 * the real work in executeTask and report back through receiveResult, which reacts only to this
 * presenter's own mark.
 */
package com.dalneno.android.news.ui.base;

import com.dalneno.android.browser.loader.LoadCallback;
import com.dalneno.android.browser.loader.PageLoader;
import com.dalneno.android.browser.loader.ProgressLoadCallback;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.data.cache.ItemCache;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.ServiceTaskRunner;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 分页加载数据并回调浏览视图的抽象类
 *
 */
public abstract class BaseBrowserPresenter<T extends NewsItem>
        implements PageLoader, TaskResultReceiver {
    protected NewsApplication app;
    protected ItemCache cache;
    protected ProgressLoadCallback browserView;
    protected ATaskMark taskMark;
    /**
     * Starting stage 4 makes start() load with type 0 without clearing anything; setPage changes
     * it, and receiveResult reports it to the view as progress.
     */
    protected int stage = 4;

    public BaseBrowserPresenter(NewsApplication app, ItemCache<T> cache, ATaskMark taskMark) {
        this.cache = cache;
        this.taskMark = taskMark;
        this.app = app;
    }

    @Override
    public void setCallback(LoadCallback callback) {
        // The callback must be a ProgressLoadCallback or this cast throws; it must be set before
        // any result arrives, because loadTask and receiveResult call it without a null check.
        this.browserView = (ProgressLoadCallback) callback;
    }

    @Override
    public boolean hasMore() {
        // Only paged marks can report more data; a plain ATaskMark always yields false.
        return taskMark instanceof APageTaskMark && !taskMark.isLoadEnd();
    }

    @Override
    public int getPage() {
        return stage;
    }

    @Override
    public void setPage(int page) {
        this.stage = page;
    }

    @Override
    public void start() {
        // Stage to task type: 1 clears the cache and reinitialises the mark, then loads type 0; 2
        // loads type 1; 3 loads type 2; 4 loads type 0; any other stage does nothing.
        switch (stage) {
            case 1:
                cache.clearTaskData(taskMark);
                taskMark.reinitTaskMark();
                loadTask(taskMark, 0);
                break;
            case 2:
                loadTask(taskMark, 1);
                break;
            case 3:
                loadTask(taskMark, 2);
                break;
            case 4:
                loadTask(taskMark, 0);
                break;
            default:
                break;
        }
    }

    protected void loadTask(ATaskMark taskMark, int taskType) {
        // 某些情况下如果列表已加载完毕（无更多可取），则无需执行后续操作
        // 任务状态：0 已完成，1 执行中
        if ((!taskMark.isLoadEnd() || taskType == ATaskMark.TYPE_REFRESH)
                && taskMark.getTaskStatus() != ATaskMark.HANDLE_DOING) {
            // The type is written onto the mark, and onto any dependent mark, before the run
            // starts, so both tasks run with the same type.
            taskMark.setTaskType(taskType);
            if (taskMark.getDependTask() != null) {
                taskMark.getDependTask().setTaskType(taskType);
            }
            // The field mark, not the parameter, is handed to the subclass, with this presenter as
            // the receiver.
            executeTask(this, this.taskMark);
        } else {
            if (taskMark.getTaskStatus() == ATaskMark.HANDLE_DOING) {
                // A run for this mark is already in progress, so no second task starts; the mark
                // is passed to ServiceTaskRunner.dispatch with this presenter as receiver.
                ServiceTaskRunner.dispatch(this, taskMark);
            } else if (taskMark.getTaskStatus() == ATaskMark.HANDLE_OVER) {
                browserView.onLoaded();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return taskMark.getTaskStatus() == ATaskMark.HANDLE_DOING;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object result) {
        // Results for any other mark are ignored, so a shared receiver path cannot update the
        // wrong list.
        if (this.taskMark.equals(taskMark)) {
            // Progress is reported with the current stage before the status is checked, so the
            // view knows which stage finished or failed.
            browserView.onProgress(stage);
            switch (taskMark.getTaskStatus()) {
                case ATaskMark.HANDLE_OVER:
                    browserView.onLoaded();
                    break;
                case ATaskMark.HANDLE_ERROR:
                    browserView.onError(error);
                    break;
                default:
                    break;
            }
        }
    }

    // 子类对应实现具体业务
    protected abstract void executeTask(TaskResultReceiver receiver, ATaskMark taskMark);
}
