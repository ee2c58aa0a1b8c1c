/*
 * Holds one day's summed count for an event, module and label.
 */
package com.talmetec.client.core.model;

/**
 * 按天累计的事件次数
 */
public class EventTotalRecord {

    public String eventId;
    public int moduleId;
    /** start of the day the events are counted for */
    public long time;
    public String label;
    public int count;
}
