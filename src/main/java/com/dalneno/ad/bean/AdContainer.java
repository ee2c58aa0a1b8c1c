/*
 * Plain holder for one ad slot: its id, source id, name, width and height, size limits, URL, one
 * AdCreativeInfo and one AdKeyValue extra. It has only getters and setters, with no parsing or
 * checks, so every value is stored exactly as given.
 */
package com.dalneno.ad.bean;

public class AdContainer {

    private String id;
    //标示符
    private String sourceId = "0";
    private String name;
    private int width;
    private int height;
    private int maxSize;
    private int minSize;
    private String url;
    /**
     * info and extra are single objects, not lists, so each container carries one creative and one
     * key-value pair.
     */
    private AdCreativeInfo info;
    private AdKeyValue extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdCreativeInfo getInfo() {
        return info;
    }

    public void setInfo(AdCreativeInfo info) {
        this.info = info;
    }

    public AdKeyValue getExtra() {
        return extra;
    }

    public void setExtra(AdKeyValue extra) {
        this.extra = extra;
    }
}
