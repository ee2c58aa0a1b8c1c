/*
 * Sink for log records; write and close report failures through ActionException.
 */
package com.dalneno.android.news.log.writer;

import com.dalneno.base.android.mob.service.ActionException;

public interface LogWriter {
    void write(String log) throws ActionException;
    void close() throws ActionException;
}
