/*
 * Writes log records to one file, one line per record, behind the LogWriter contract. The file is
 * created on demand, and its creation time is saved in the content module's shared preferences.
 * The stream and channel open lazily on the first write. Each write holds the object's monitor and
 * an exclusive file lock while it writes, ends the line and flushes. All I/O failures surface as
 * ActionException with code 10.
 */
package com.dalneno.android.news.log.writer;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLogWriter implements LogWriter {

    private String path;
    private BufferedWriter writer;
    private FileChannel channel;

    public FileLogWriter(String path) {
        this.path = path;
    }

    @Override
    public synchronized void write(String content) throws ActionException {

        File file = new File(path);
        // This runs on every write, so a file that is missing gets created again and stamped with
        // a new creation time.
        ensureFileExists(file);
        if (channel == null && writer == null) {
            open();
        }
        FileLock lock = null;
        try {
            if (channel != null) {
                // channel.lock() blocks until an exclusive lock on the whole file is granted; the
                // synchronized method only serializes threads within this process.
                lock = channel.lock();
            }
            writer.write(content);
            writer.newLine();
            // Flushing on every call puts each record on disk before the lock is released.
            writer.flush();
            if (DebugLog.DEBUG) {
                DebugLog.info("record-log", "write file success===%s", content);
            }
        } catch (Exception e) {
            if (DebugLog.DEBUG) {
                DebugLog.info("record-log", "write file failed===%s", content);
            }
            e.printStackTrace();
            throw new ActionException(10, "record a log error failed");
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ActionException(10, "file release failed");
                }
            }
        }
    }

    @Override
    public void close() throws ActionException {
        try {
            if (channel != null) {
                channel.close();
                // Both fields are nulled so that the next write reopens the file through open().
                channel = null;
            }
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ActionException(10, "BufferedWriter close error");
        }
    }

    public void open() throws ActionException {
        try {
            // FileOutputStream without the append flag truncates an existing file, so content
            // already in it is discarded when the stream opens.
            FileOutputStream outputStream = new FileOutputStream(path);
            channel = outputStream.getChannel();
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
        } catch (IOException e) {
            e.printStackTrace();
            throw new ActionException(10, "create FileWriter failed");
        }
    }

    private void ensureFileExists(File file) throws ActionException {
        if (file == null || file.exists()) {
            return;
        }
        FileUtils.ensureParentDir(file);
        try {
            // The creation time is recorded only when this call actually creates the file; an
            // existing file returns earlier.
            if(file.createNewFile()){
                NewsApplication newsApplication =  ((NewsApplication)NewsApplication.getInstance());
                newsApplication.getContentModule().getNewsContentSharedPrefManager()
                        .setLoggerCreateTime(System.currentTimeMillis());
            }
        } catch (IOException e) {
            throw new ActionException(10, "create log file failed");
        }
    }
}
