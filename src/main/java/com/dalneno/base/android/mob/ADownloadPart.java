/*
 * Queues and runs downloads of DownloadItem tasks, with up to three runners active at once and the
 * rest in a waiting list, both shared Vectors keyed by task id. handleAddDownloadTask admits a
 * task, and each DownloadTaskRunner downloads it in the background through an
 * HttpResourceDownloader. onTaskFinished either retries a failure or reports a numeric result
 * through handlePostExecute and then promotes the next waiting task. Cancel and stop act on a
 * running task through its downloader, or simply drop a waiting one.
 */
package com.dalneno.base.android.mob;

import android.os.Message;

import com.dalneno.base.android.mob.bean.DownloadBusInfo;
import com.dalneno.base.android.mob.bean.DownloadItem;
import com.dalneno.base.android.mob.task.AResourceDownloader;
import com.dalneno.base.android.mob.task.HttpResourceDownloader;
import com.dalneno.base.android.mob.util.FileUtils;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * 说明: 自定义的下载器，通过该类能够实现所有对下载任务的添加
 */
public abstract class ADownloadPart<T extends DownloadItem> implements MobState, AResourceDownloader.IDownloadMonitor<T>
{
    public static final String TAG = "ADownloadPart";
    /**
     * 表示正在运行的下载任务
     */
    private List<DownloadTaskRunner> runningTaskList = new Vector<DownloadTaskRunner>();
    /**
     * 表示准备开始下载的任务
     */
    private List<DownloadTaskRunner> waitTaskList = new Vector<DownloadTaskRunner>();
    protected AMApplication imContext;

    public ADownloadPart(AMApplication imContext)
    {
        this.imContext = imContext;
    }

    /**
     * A task whose id is already queued or running is ignored. Any exception, including one from
     * prepareAddDownloadTask, is only printed, and the task is then neither queued nor reported.
     */
    protected void handleAddDownloadTask(T task)
    {
        if(isTaskExist(task))
            return;

        try {
            prepareAddDownloadTask(task);//增加下载任务获取某些操作的许可

            DownloadTaskRunner runner = new DownloadTaskRunner(task);
            // Space is checked only for a task that starts now; a waiting task is checked again
            // when startNextTask promotes it.
            if(runningTaskList.size() < 3){
                //在开始下载前添加磁盘空间检测
                if(isDownloadStorageEnough(runner)){
                    runningTaskList.add(runner);
                    runner.executeTask();
                }else{
                    // 2: 存储空间不足
                    handlePostExecute(2, (T)runner.getTask());
                }
            }else{
                waitTaskList.add(runner);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A running task is cancelled through its runner, which also frees its slot. A waiting task is
     * only removed from the queue, with no handlePostExecute callback. Breaking right after the
     * removal keeps the for-each from going on over the changed list.
     */
    protected void handleCancelDownloadTask(T task) {
        boolean findTask = false;
        for(DownloadTaskRunner runner : runningTaskList) {
            if(runner.getTask().getId() == task.getId()) {
                runner.cancel();
                findTask = true;
                break;
            }
        }

        if(!findTask) {
            for(DownloadTaskRunner runner : waitTaskList) {
                if(runner.getTask().getId() == task.getId()) {
                    waitTaskList.remove(runner);
                    findTask = true;
                    break;
                }
            }
        }
    }

    /**
     * Same search as cancel, but a running task is paused instead, which also resets its retry
     * count.
     */
    protected void hanleStopDownloadTask(T task) {
        boolean findTask = false;
        for(DownloadTaskRunner runner : runningTaskList) {
            if(runner.getTask().getId() == task.getId()) {
                runner.stop();
                findTask = true;
                break;
            }
        }

        if(!findTask) {
            for(DownloadTaskRunner runner : waitTaskList) {
                if(runner.getTask().getId() == task.getId()) {
                    waitTaskList.remove(runner);
                    findTask = true;
                    break;
                }
            }
        }
    }

    /**
     * 判断下载任务是否已经存在
     */
    private boolean isTaskExist(T task) {
        for(DownloadTaskRunner runner : runningTaskList) {
            if(runner.getTask().getId() == task.getId()) {
                return true;
            }
        }
        for(DownloadTaskRunner runner : waitTaskList) {
            if(runner.getTask().getId() == task.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the sizes of every running task plus the candidate. With running tasks of 100 MB and
     * 200 MB, a 50 MB candidate needs 350 MB free.
     */
    private boolean isDownloadStorageEnough(DownloadTaskRunner runner)
    {
        long needSize = 0;
        for(DownloadTaskRunner r : runningTaskList) {
            needSize += getTaskNeedSize(r.getTask());
        }
        needSize += getTaskNeedSize(runner.getTask());
        return FileUtils.hasFreeSpaceFor(needSize);
    }

    private long getTaskNeedSize(DownloadItem task)
    {
        //使用任务的大小判断
        return task.getSize();
    }

    protected boolean isNeedRecordDownloadInfo(){
        return false;
    }

    public abstract void handleDownloadRequest(T task);
    public abstract void handleDownloadPause(T task);
    public abstract void handleDownloadRetry(T task);
    public abstract void handleDownloadLater(T task);
    public abstract void handleDownloadCancel(T task);
    public abstract void handleDownloadDelete(T task);
    public abstract void handleDownloadRestore(T task);
    public abstract void handlePostExecute(int taskResult, T task);

    /**
     * 增加下载任务在检测是否允许进行下载之后调用
     */
    public abstract void prepareAddDownloadTask(T task);

    /**
     * 说明: 对RunAsyncTask的扩展，表示下载任务对象
     */
    private class DownloadTaskRunner extends RunAsyncTask {
        /**
         * Created only inside runInBackground while active is true; stays null when stop or cancel
         * came first.
         */
        private AResourceDownloader downloader;
        private T task;
        /**
         * Cleared by cancel or stop, under this runner's monitor together with the creation of
         * downloader.
         */
        private boolean active = true;

        public DownloadTaskRunner(T task) throws Exception {
            this.task = task;
        }

        // 结果: 0 成功, 1 失败, 3 暂停, 4 续传数据不匹配
        @Override
        protected Object runInBackground(Object... params) {
            int taskResult = 1;
            try {
                DownloadBusInfo dbi = task.getDownloadBusInfo();
                // Announces the start only on the first attempt, since retries raise the
                // auto-retry count above zero; a task with no DownloadBusInfo is never announced.
                if(dbi != null && dbi.getAutoRetryCount() == 0) {
                    Message startDownloadMsg = Message.obtain();
                    startDownloadMsg.what = R.id.msg_mob_status_download_start;
                    startDownloadMsg.obj = task;
                    imContext.sendMessage(startDownloadMsg);
                }

                // Because this block shares the monitor with cancel and stop, either the runner is
                // stopped before a downloader exists, or the downloader exists first and stop or
                // cancel reaches it.
                synchronized (this) {
                    if(active) {
                        downloader = new HttpResourceDownloader(imContext, ADownloadPart.this);
                    }
                }
                // A runner stopped or cancelled before it started reports failure; onTaskFinished
                // then skips the retry because active is false.
                if(downloader == null)
                    return 1;

                downloader.download(task);
                taskResult = 0;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return taskResult;
            }
            try {
                // Range mismatch is checked before pause, so a task that is both paused and
                // mismatched reports 4.
                if(downloader.isRangeMismatch()){
                    return 4;
                }
                if(downloader.isPaused()) {
                    return 3;
                }
                return taskResult;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return taskResult;
            }
        }

        @Override
        protected void onTaskFinished(Object result) {
            int taskResult = (Integer)result;
            DownloadBusInfo dbi = task.getDownloadBusInfo();
            // A failure of a runner that was not stopped or cancelled is retried while the count
            // is below 2, so a task runs at most three times before result 1 is reported. dbi must
            // not be null here.
            if(taskResult == 1 && active && dbi.getAutoRetryCount() < 2) {
                boolean isNetAvaliabled = NetworkUtils.isNetworkAvailable(imContext);
                if(isNetAvaliabled) {
                    retryTask(task, dbi, false);
                }else{
                    retryTask(task, dbi, false);
                }
                return;
            }
            // Reached for results 0, 3 and 4, for failures of stopped or cancelled runners, and
            // for failures once the retry count has reached 2.
            handlePostExecute(taskResult, task);
            startNextTask();
        }

        /**
         * Replaces this runner with a fresh one in the running list, so the running count is
         * unchanged. When del is true, the file at the save path is deleted first.
         */
        private void retryTask(T task, DownloadBusInfo dbi, boolean del) {
            try {
                dbi.addAutoRetryCount();
                if(del) {
                    File file = new File(task.getSavePath());
                    if(file.exists())
                        file.delete();
                }
                runningTaskList.remove(this);
                DownloadTaskRunner runner = new DownloadTaskRunner(task);
                runningTaskList.add(runner);
                runner.executeTask();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * Returns early unless this runner was still listed as running, so a stop or cancel
         * followed by onTaskFinished frees only one slot. Waiting tasks are taken in order: each
         * one that lacks space is reported with result 2 and dropped, and the first one that fits
         * is started.
         */
        private void startNextTask()
        {
            //开始下一个任务
            if(!runningTaskList.remove(this))
                return;
            if(waitTaskList.size() > 0)  {
                int size = waitTaskList.size();
                for(int i = 0; i < size; i++) {
                    DownloadTaskRunner next = waitTaskList.remove(0);
                    //在开始下载前添加磁盘空间检测
                    if(isDownloadStorageEnough(next)){
                        runningTaskList.add(next);
                        next.executeTask();
                        break;
                    }else{
                        handlePostExecute(2, (T)next.getTask());
                    }
                }
            }
        }

        public DownloadItem getTask() {
            return task;
        }

        /**
         * Marks the runner inactive so no new downloader is created, cancels an existing one, and
         * frees the slot at once.
         */
        public synchronized void cancel() {
            active = false;
            if(downloader != null) {
                downloader.cancel();
            }
            startNextTask();
        }

        /**
         * Resetting the retry count gives a resumed task fresh retries and a new start
         * announcement.
         */
        public synchronized void stop() {
            active = false;
            if(downloader != null) {
                downloader.pause();
            }
            if(task != null) {
                DownloadBusInfo dbi = task.getDownloadBusInfo();
                if(dbi != null) {
                    dbi.setAutoRetryCount(0);
                }
            }
            startNextTask();
        }
    }

    /**
     * 允许使用服务器指定的IP地址进行下载
     */
    protected boolean isAllowBindIPDownload() {
        return false;
    }

}
