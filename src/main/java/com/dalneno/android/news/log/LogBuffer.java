/*
 * Buffers log lines and hands each one to a list of LogWriter instances, starting with a
 * FileLogWriter on a per-channel path. It also starts two background jobs through the app's task
 * manager: a flush job that checks the logger limit, and an upload job that submits the log. While
 * the flush job's mark reports HANDLE_DOING, addLog only queues entries. The queue is replayed on
 * the next addLog after that job has stopped running.
 */
package com.dalneno.android.news.log;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.log.writer.FileLogWriter;
import com.dalneno.android.news.log.writer.LogWriter;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogBuffer implements TaskResultReceiver {

    protected NewsApplication app;

    /**
     * Writers receive each dispatched entry in the order they were added; the constructor adds the
     * file writer first.
     */
    private List<LogWriter> listeners = new ArrayList<>();

    private String logPath;

    private ATaskMark flushTask, uploadTask;

    private List<String> cacheList = new ArrayList<>();

    public LogBuffer(NewsApplication app) {
        this.app = app;
        // Both marks come from the shared task pool, and their status is what gates addLog,
        // startFlush and startUpload.
        flushTask = app.getNewsTaskPool().checkLoggerLimitMark();
        uploadTask = app.getNewsTaskPool().submitLoggerMark();
        logPath = buildLogPath();
        addListener(new FileLogWriter(logPath));
    }

    public void flushListeners() {
        for (LogWriter writer : listeners) {
            try {
                writer.close();
            } catch (ActionException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void addLog(String log) {
        cacheList.add(log);
        // keep buffering while the flush task is running
        if (flushTask.getTaskStatus() == ATaskMark.HANDLE_DOING) {
            return;
        }

        // After the flush job stops, the backlog plus this entry are replayed in arrival order;
        // for example, two entries queued during a flush and one arriving afterwards are all
        // written on that third call.
        for (String logData : cacheList) {
            dispatchLog(logData);
        }
        cacheList.clear();
    }

    public void addListener(LogWriter writer) {
        listeners.add(writer);
    }

    public void dispatchLog(String log) {
        for (LogWriter writer : listeners) {
            try {
                // A writer that throws is only printed, so the remaining writers still get the
                // entry.
                writer.write(log);
            } catch (ActionException e) {
                e.printStackTrace();
            }
        }
    }

    public void startFlush() {
        if (flushTask.getTaskStatus() == ATaskMark.HANDLE_DOING) {
            return;
        }
        flushListeners();
        app.getNewsTaskManager().checkLoggerLimit(this, flushTask);
    }

    public void startUpload() {
        if (uploadTask.getTaskStatus() == ATaskMark.HANDLE_DOING) {
            return;
        }
        app.getNewsTaskManager().submitLogger(this, uploadTask);
    }

    public void clearLogs() {
        flushListeners();
        File logFile = new File(logPath);
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    /**
     * 获取写入的文件路径
     */
    public String getLogPath() {
        return logPath;
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException e, Object value) {

    }

    /**
     * 构建文件路径
     */
    private String buildLogPath() {
        // The path has the form storage dir, separator, channel name, then "/log/logs", so each
        // channel writes to its own file.
        return FileUtils.getStorageDir() + File.separator + app.getChannelName() + "/log/logs";
    }
}
