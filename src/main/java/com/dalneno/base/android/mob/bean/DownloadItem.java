/*
 * Serializable description of one download that bundles its retry state, so the two are serialized
 * together.
 */
package com.dalneno.base.android.mob.bean;

import java.io.Serializable;

/**
 * A file to download: source url, target path and sizes.
 */
public class DownloadItem implements Serializable {

    private long id;
    private String url;
    private String savePath;
    private long size;
    private long totalSize;
    /**
     * Created eagerly, so getDownloadBusInfo returns a counter at 0 for a new item and returns
     * null only after setDownloadBusInfo(null).
     */
    private DownloadBusInfo downloadBusInfo = new DownloadBusInfo();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Alias of getSavePath; both return the same field.
     */
    public String getFilePath() {
        return savePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * size and totalSize are independent fields, and nothing here keeps one below the other.
     */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public DownloadBusInfo getDownloadBusInfo() {
        return downloadBusInfo;
    }

    public void setDownloadBusInfo(DownloadBusInfo downloadBusInfo) {
        this.downloadBusInfo = downloadBusInfo;
    }
}
