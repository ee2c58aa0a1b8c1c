/*
 * Downloads a resource into a local file, resuming from the file's current length. download opens
 * the file for appending, calls the monitor's before hook and runs the subclass's doDownload. It
 * closes the stream and response whether or not that failed, and only then calls the after hook.
 * Subclasses fetch a response and pass it to transferBody, which checks the server's total size
 * and copies the body into the file; pause and cancel set flags that end the copy loop with an
 * exception and close the stream and response.
 */
package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.DownloadItem;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 文件信息下载抽象类
 */
public abstract class AResourceDownloader {

    protected AMApplication imContext;

    /**
     * current response
     */
    protected Response response;

    /**
     * Length of the target file when prepareFile ran; used as the resume offset and added to the
     * progress counts.
     */
    protected long downloadedBytes;

    private IDownloadMonitor monitor;

    /**
     * 任务是否取消
     */
    private boolean taskCanceled;

    /**
     * 任务是否暂停
     */
    private boolean taskPaused;

    private BufferedOutputStream fileOutput;

    /**
     * The response is mismatch.
     */
    private boolean rangeMismatch;

    protected OkHttpClient httpClient;

    /**
     * 构造函数
     *
     * @param imContext
     * @param monitor
     */
    public AResourceDownloader(AMApplication imContext, IDownloadMonitor monitor) {
        this.imContext = imContext;
        this.monitor = monitor;
    }

    /**
     * 下载文件信息
     *
     * @param info
     * @throws Exception
     */
    public void download(DownloadItem info) throws Exception {
        try {
            prepareFile(info);
        } catch (Exception e) {
            throw e;
        }
        String downloadUrl = info.getUrl();
        if (monitor != null) {
            try {
                monitor.handleDownloadBefore(info);
            } catch (Exception e) {
                throw e;
            }
        }
        try {
            doDownload(info, downloadUrl);
        } catch (Exception e) {
            throw e;
        } finally {
            // Close errors are swallowed here so they cannot replace the exception thrown by
            // doDownload.
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (Exception e) {
                }
            }
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                }
            }
        }
        if (monitor != null) {
            try {
                monitor.handleDownloadAfter(info);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    protected void prepareFile(DownloadItem info) throws Exception {
        // An existing file is kept and its bytes count as downloaded; a missing one is created
        // empty and made readable by all users, so the transfer starts at 0.
        File targetFile = new File(info.getFilePath());
        // 文件已存在时，从已有长度继续下载
        if (targetFile.exists()) {
            try {
                downloadedBytes = (int) targetFile.length();
            } catch (Exception e) {
                throw e;
            }
        }
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
                targetFile.setReadable(true, false);
            } catch (IOException e) {
                throw e;
            }
        }
        fileOutput = new BufferedOutputStream(new FileOutputStream(targetFile,
                true), 8192);
    }

    protected abstract void doDownload(DownloadItem info, String downloadUrl) throws Exception;

    protected long transferBody(Response response, DownloadItem info) throws Exception {
        long contentLength = 0;
        try {
            contentLength = response.body().contentLength();
            if (contentLength > 0) {
                // Example: 1000 bytes on disk and a 500-byte body give an expected total of 1500,
                // which is stored on the item before any check.
                long bodyLen = contentLength + downloadedBytes;
                info.setTotalSize(bodyLen);
                String contentRange = response.header("Content-Range");
                if (contentRange != null) {
                    // Content-Range reads like bytes 1000-1499/1500, so the part after the slash
                    // is the server's full size.
                    bodyLen = Long.valueOf(contentRange.split("/")[1]);
                }
                long curSize = downloadedBytes;
                // If the server's total is below the expected one, say 1200 against 1500, the
                // response is rejected: nothing is written, the mismatch flag is set and -1 is
                // returned.
                if (bodyLen < info.getTotalSize()) {
                    //response mismatch
                    rangeMismatch = true;
                    return -1;
                }
                BufferedInputStream input = new BufferedInputStream(response
                        .body().byteStream());

                byte[] buffer = new byte[8192];
                int offset = 0;
                // The flags are checked before every read, so pause or cancel stop the copy within
                // one block; progress is the running total, including the earlier bytes.
                while (!this.isCancelled() && !this.isPaused()
                        && (offset = input.read(buffer, 0, buffer.length)) != -1) {
                    fileOutput.write(buffer, 0, offset);
                    curSize += offset;
                    if (monitor != null) {
                        monitor.handleDownloadProgress(info, curSize);
                    }
                }
                if (this.isCancelled() || this.isPaused()) {
                    throw new IllegalStateException("download task has be stop.");
                }
                // Returns the server total minus what the file now holds, which is 0 in the
                // example: 1500 - (500 + 1000).
                contentLength = bodyLen - (contentLength + downloadedBytes);
            } else {
                // A body of unknown or zero length is treated as a mismatch, and nothing is
                // written.
                contentLength = -1;
                rangeMismatch = true;
            }
        } catch (Exception e) {
            throw e;
        }
        return contentLength;
    }

    /**
     * 返回当前是否取消的状态
     *
     * @return
     */
    public boolean isCancelled() {
        return this.taskCanceled;
    }

    public void cancel() {
        this.taskCanceled = true;
        if (fileOutput != null) {
            try {
                fileOutput.close();
            } catch (IOException ex) {
            }
        }
        if (response != null) {
            try {
                response.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 返回当前是否暂停的状态
     *
     * @return
     */
    public boolean isPaused() {
        return this.taskPaused;
    }

    public boolean isRangeMismatch() {
        return this.rangeMismatch;
    }

    /**
     * 暂停任务
     */
    public void pause() {
        // Same steps as cancel but with the pause flag; the bytes written so far stay in the file,
        // and prepareFile counts them on the next download.
        this.taskPaused = true;
        if (fileOutput != null) {
            try {
                fileOutput.close();
            } catch (IOException ex) {
            }
        }
        if (response != null) {
            try {
                response.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hooks around download: before runs once the file is prepared, progress runs after each
     * written block with the cumulative size, and after runs only when doDownload returned without
     * throwing. An exception from any hook aborts the download.
     */
    public interface IDownloadMonitor<T extends DownloadItem> {

        /**
         * 下载中监控实例
         *
         * @param info
         * @param length
         * @throws Exception
         */
        public void handleDownloadProgress(T info, long length) throws Exception;

        /**
         * 下载之前
         *
         * @param info
         * @throws Exception
         */
        public void handleDownloadBefore(T info) throws Exception;

        /**
         * 下载之后
         *
         * @param info
         * @throws Exception
         */
        public void handleDownloadAfter(T info) throws Exception;

    }
}
