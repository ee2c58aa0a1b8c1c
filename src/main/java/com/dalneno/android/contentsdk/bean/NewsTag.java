package com.dalneno.android.contentsdk.bean;

import java.io.Serializable;

/***************************************************
 * 描述：新闻详情的标签
 ***************************************************/
public class NewsTag implements Serializable {

    private long id;
    private String name;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
