/*
 * Holds one exception log with its time and app version.
 */
package com.talmetec.client.core.model;

/**
 * 一条异常记录
 */
public class ExceptionRecord {

    public String log;
    public long time;
    public String appVersion;
}
