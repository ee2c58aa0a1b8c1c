/*
 * Packs four kinds of stored records into one JSON payload with device identity fields: sessions,
 * events, event totals and exceptions. Long strings are cut to fixed lengths, and null is returned
 * when all four stores are empty. Each non-empty batch's stamp is kept in its own field, so
 * onResponse clears exactly the batches that were sent; buildPayload must therefore run first on
 * the same instance. overLimit turns true when any session, event or total batch has more than 900
 * records, or when there are 100 or more exceptions, and isWithinLimit reports that to callers.
 */
package com.talmetec.client.core.report;

import android.content.Context;
import android.text.TextUtils;

import com.talmetec.client.core.AnalyticsApp;
import com.talmetec.client.core.AnalyticsStorage;
import com.talmetec.client.core.DeviceInfo;
import com.talmetec.client.core.model.EventRecord;
import com.talmetec.client.core.model.EventTotalRecord;
import com.talmetec.client.core.model.ExceptionRecord;
import com.talmetec.client.core.model.LoginRecordBatch;
import com.talmetec.client.core.model.SessionRecord;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志报告
 *
 */
public class EventReport extends ReportTask {

    /**
     * Only a threshold for overLimit: a batch of 901 records sets the flag, 900 does not, and
     * every record is still sent either way.
     */
    private static final int maxRecords = 900;

    /**
     * session数据的批次标记，发送成功后用于清理
     */
    private long sessionStamp = -1;
    /**
     * Exception数据的批次标记，发送成功后用于清理
     */
    private long exceptionStamp = -1;
    /**
     * Event数据的批次标记，发送成功后用于清理
     */
    private long eventStamp = -1;
    /**
     * EventTotal数据的批次标记，发送成功后用于清理
     */
    private long eventTotalStamp = -1;
    /**
     * 本次发送是否已超过最大限制
     */
    private boolean overLimit = false;

    /**
     * Sets action 6, policy 3 and its endpoint; unlike DeviceInfoReport it keeps no context of its
     * own.
     */
    public EventReport(Context context) {
        super(context);
        this.action = 6;
        this.policy = 3;
        this.endpoint = "https://stats.example/api2.ashx";
    }

    @Override
    protected String buildPayload() {
        JSONObject jpayload = new JSONObject();
        // Becomes true once any of the four lists is non-empty, and decides between returning the
        // payload and returning null.
        boolean send = false;
        try {
            jpayload.put("IMEI", DeviceInfo.getImei());
            String cuid = DeviceInfo.getCuid();
            if (!TextUtils.isEmpty(cuid)) {
                jpayload.put("CUID", cuid);
            }
            jpayload.put("AppVersion", DeviceInfo.getAppVersion());
            String channel = AnalyticsApp.config.getChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = AnalyticsApp.channel;
            }
            if (!TextUtils.isEmpty(channel)) {
                jpayload.put("Channel", channel);
            }
            jpayload.put("SendTime", System.currentTimeMillis());
            jpayload.put("TimeZone", DeviceInfo.getTimeZone());
            //获取所有session数据
            LoginRecordBatch batch = AnalyticsStorage.getSessions();
            List<SessionRecord> sessions = batch.records;
            if (sessions != null && sessions.size() > 0) {
                this.sessionStamp = batch.stamp;
                //添加到载荷
                JSONArray jsessions = new JSONArray();
                for (SessionRecord session : sessions) {
                    JSONObject jsession = new JSONObject();
                    if (!TextUtils.isEmpty(session.uid)) {
                        jsession.put("Uid", session.uid);
                    }
                    // Each session is written as a two-item array of start time then end time.
                    JSONArray jTimes = new JSONArray();
                    jTimes.put(session.startTime);
                    jTimes.put(session.endTime);
                    jsession.put("Times", jTimes);
                    jsessions.put(jsession);
                }
                jpayload.put("Sessions", jsessions);
                send = true;
                if (sessions.size() > maxRecords) {
                    this.overLimit = true;
                }
            }
            //获取所有event数据
            batch = AnalyticsStorage.getEvents();
            List<EventRecord> events = batch.records;
            if (events != null && events.size() > 0) {
                this.eventStamp = batch.stamp;
                JSONArray jevents = new JSONArray();
                for (EventRecord event : events) {
                    JSONObject jevent = new JSONObject();
                    jevent.put("EventID", event.eventId);
                    // ModuleID is written only when it is positive; zero or negative ids are left
                    // out.
                    if (event.moduleId > 0) {
                        jevent.put("ModuleID", event.moduleId);
                    }
                    if (!TextUtils.isEmpty(event.uid)) {
                        //uid不超过200个字符
                        if (event.uid.length() > 200) {
                            jevent.put("Uid", event.uid.substring(0, 200));
                        } else {
                            jevent.put("Uid", event.uid);
                        }
                    }
                    jevent.put("Time", event.time);
                    // Reduces the session value modulo 86,400,000 ms, one day; for example,
                    // 90,000,000 becomes 3,600,000. Java's % keeps the sign, so a negative value
                    // stays negative.
                    jevent.put("Session", event.session % (24 * 60 * 60 * 1000));
                    if (!TextUtils.isEmpty(event.label)) {
                        //label不超过50个字符
                        if (event.label.length() > 50) {
                            jevent.put("Label", event.label.substring(0, 50));
                        } else {
                            jevent.put("Label", event.label);
                        }
                    }
                    if (!TextUtils.isEmpty(event.params)) {
                        // Params must be a JSON object string; if it cannot be parsed, only the
                        // Params key is dropped and the event is still sent.
                        try {
                            jevent.put("Params", new JSONObject(event.params));
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    if (!TextUtils.isEmpty(event.extendData)) {
                        //extendData不超过200个字符
                        if (event.extendData.length() > 200) {
                            jevent.put("ExtentData", event.extendData.substring(0, 200));
                        } else {
                            jevent.put("ExtentData", event.extendData);
                        }
                    }
                    jevents.put(jevent);
                }
                jpayload.put("Events", jevents);
                send = true;
                if (events.size() > maxRecords) {
                    this.overLimit = true;
                }
            }
            //获取所有eventTotal数据
            batch = AnalyticsStorage.getEventTotals();
            List<EventTotalRecord> eventsTotal = batch.records;
            if (eventsTotal != null && eventsTotal.size() > 0) {
                this.eventTotalStamp = batch.stamp;
                JSONArray jeventsTotal = new JSONArray();
                for (EventTotalRecord eventTotal : eventsTotal) {
                    JSONObject jeventTotal = new JSONObject();
                    jeventTotal.put("EventID", eventTotal.eventId);
                    if (eventTotal.moduleId > 0) {
                        jeventTotal.put("ModuleID", eventTotal.moduleId);
                    }
                    jeventTotal.put("Time", eventTotal.time);
                    if (!TextUtils.isEmpty(eventTotal.label)) {
                        //label不超过50个字符
                        if (eventTotal.label.length() > 50) {
                            jeventTotal.put("Label", eventTotal.label.substring(0, 50));
                        } else {
                            jeventTotal.put("Label", eventTotal.label);
                        }
                    }
                    jeventTotal.put("Count", eventTotal.count);
                    jeventsTotal.put(jeventTotal);
                }
                jpayload.put("EventTotal", jeventsTotal);
                send = true;
                if (eventsTotal.size() > maxRecords) {
                    this.overLimit = true;
                }
            }
            //获取所有exception数据
            batch = AnalyticsStorage.getExceptions();
            List<ExceptionRecord> exceptions = batch.records;
            if (exceptions != null && exceptions.size() > 0) {
                this.exceptionStamp = batch.stamp;
                JSONArray jexceptions = new JSONArray();
                for (ExceptionRecord exception : exceptions) {
                    JSONObject jexception = new JSONObject();
                    // Log is read without an empty check, unlike the other string fields, and is
                    // cut to 2000 characters.
                    if (exception.log.length() > 2000) {
                        jexception.put("Log", exception.log.substring(0, 2000));
                    } else {
                        jexception.put("Log", exception.log);
                    }
                    jexception.put("Time", exception.time);
                    if (!TextUtils.isEmpty(exception.appVersion)) {
                        jexception.put("AppVersion", exception.appVersion);
                    }
                    jexceptions.put(jexception);
                }
                jpayload.put("Exceptions", jexceptions);
                send = true;
                //异常达到100条时标记为超限
                if (exceptions.size() >= 100) {
                    this.overLimit = true;
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // A JSONException part way through keeps send as it was set so far, so a partial payload
        // can still be returned; when no list had records, null is returned.
        return send ? jpayload.toString() : null;
    }

    @Override
    protected void onResponse(String data) {
        // Stamps left at -1 mark kinds that had no records, so only the batches actually read are
        // cleared.
        super.onResponse(data);
        //清理数据
        if (this.sessionStamp >= 0) {
            AnalyticsStorage.clearSessions(this.sessionStamp);
        }
        if (this.eventStamp >= 0) {
            AnalyticsStorage.clearEvents(this.eventStamp);
        }
        if (this.eventTotalStamp >= 0) {
            AnalyticsStorage.clearEventTotals(this.eventTotalStamp);
        }
        if (this.exceptionStamp >= 0) {
            AnalyticsStorage.clearExceptions(this.exceptionStamp);
        }
    }

    /**
     * Returns false once any build on this instance went over a limit; the flag is never reset.
     */
    public boolean isWithinLimit() {
        return !this.overLimit;
    }
}
