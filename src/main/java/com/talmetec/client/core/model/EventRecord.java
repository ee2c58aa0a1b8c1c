/*
 * Holds one user event as written to or read back from AnalyticsStorage, with one field per stored
 * JSON key.
 */
package com.talmetec.client.core.model;

/**
 * 一条事件记录
 */
public class EventRecord {

    public String eventId;
    public int moduleId;
    public String uid;
    public long time;
    /** session start time of the event */
    public long session;
    public String label;
    /** JSON object text */
    public String params;
    public String extendData;
}
