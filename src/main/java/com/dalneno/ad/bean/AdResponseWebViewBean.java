package com.dalneno.ad.bean;

import java.io.Serializable;

/**
 * Web content of a creative: a page url or inline html.
 */
public class AdResponseWebViewBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String html;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
