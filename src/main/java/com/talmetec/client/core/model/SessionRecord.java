/*
 * Holds one session's user and its start and end times.
 */
package com.talmetec.client.core.model;

/**
 * 一次会话记录
 */
public class SessionRecord {

    public String uid;
    public long startTime;
    public long endTime;
}
