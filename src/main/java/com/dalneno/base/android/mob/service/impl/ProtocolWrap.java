/*
 * Plain mutable request description with no checks or I/O of its own; its setters store the given
 * references as they are.
 */
package com.dalneno.base.android.mob.service.impl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description of one HTTP request: host (null = the service's default host) and path, query
 * params, an optional body (a file for multipart upload, else post data), extra headers,
 * timeouts in ms (0 = default), and the retry, post-compression and RSA-sign flags.
 */
public class ProtocolWrap {

    private String host;
    private String urlPath;
    /**
     * urlParams starts as null while headerValues starts as an empty map, so headers can be added
     * through getHeaderValues without calling a setter first.
     */
    private Map<String, String> urlParams;
    /**
     * The array reference is kept, not copied, so changing the array after setPostData changes
     * what getPostData returns.
     */
    private byte[] postData;
    /**
     * file and postData are separate fields; both can be set at once, and nothing here chooses
     * between them.
     */
    private File file;
    private Map<String, String> headerValues = new HashMap<String, String>();
    private int connectTimeout;
    private int soTimeout;
    /**
     * reTry is the only flag that defaults to true; canCompressPost and rsaEnable start as false.
     */
    private boolean reTry = true;
    private boolean canCompressPost;
    private boolean rsaEnable;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(Map<String, String> urlParams) {
        this.urlParams = urlParams;
    }

    public byte[] getPostData() {
        return postData;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Map<String, String> getHeaderValues() {
        return headerValues;
    }

    /**
     * Replaces the map wholesale; passing null leaves getHeaderValues returning null.
     */
    public void setHeaderValues(Map<String, String> headerValues) {
        this.headerValues = headerValues;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public boolean isReTry() {
        return reTry;
    }

    public void setReTry(boolean reTry) {
        this.reTry = reTry;
    }

    public boolean isCanCompressPost() {
        return canCompressPost;
    }

    public void setCanCompressPost(boolean canCompressPost) {
        this.canCompressPost = canCompressPost;
    }

    public boolean isRsaEnable() {
        return rsaEnable;
    }

    public void setRsaEnable(boolean rsaEnable) {
        this.rsaEnable = rsaEnable;
    }

    @Override
    public String toString() {
        // Prints the post data length instead of its bytes and leaves out headerValues, so the log
        // line stays short and omits header contents.
        return "ProtocolWrap{host=" + host + ", urlPath=" + urlPath + ", urlParams=" + urlParams
                + ", postData=" + (postData == null ? "null" : postData.length + " bytes") + ", file=" + file
                + ", connectTimeout=" + connectTimeout + ", soTimeout=" + soTimeout + ", reTry=" + reTry
                + ", canCompressPost=" + canCompressPost + ", rsaEnable=" + rsaEnable + '}';
    }
}
