/*
 * Extends LogBuffer with record, which hands a LogEvent to the task manager's recordLogs under a
 * recordLogMark with no result receiver, without going through the buffer's addLog path.
 */
package com.dalneno.android.news.log;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.log.event.LogEvent;

public class LogEventRecorder extends LogBuffer {

    private NewsApplication app2;

    public LogEventRecorder(NewsApplication app) {
        super(app);
        this.app2 = app;
    }

    public void record(LogEvent event) {
        app2.getNewsTaskManager().recordLogs(null, app2.getNewsTaskPool().recordLogMark(), event);
    }
}
