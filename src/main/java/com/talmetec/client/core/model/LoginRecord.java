/*
 * Holds one app start: time, user, network type and reinstall flag.
 */
package com.talmetec.client.core.model;

/**
 * 一次启动(登录)记录
 */
public class LoginRecord {

    public long time;
    public String uid;
    public int netMode;
    public boolean reinstall;
}
