/*
 * Defines one upload. A subclass builds the payload text, getRequestData turns it into UTF-8 bytes
 * (or null when there is nothing to send), and handleResponse decodes the reply and passes it to
 * onResponse. Action, policy and endpoint are only read here, so subclasses must set them;
 * otherwise they stay 0, 0 and null.
 */
package com.talmetec.client.core.report;

import android.content.Context;

import com.talmetec.client.core.AnalyticsLog;

import java.nio.charset.Charset;

/**
 * 上报任务：子类生成载荷，HttpSender 发送后把应答交回 onResponse
 */
public abstract class ReportTask {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 上报动作编号
     */
    protected int action;
    /**
     * 发送策略编号
     */
    protected int policy;
    /**
     * 上报地址
     */
    protected String endpoint;

    protected final Context appContext;

    public ReportTask(Context context) {
        // Keeps the application context, not the caller's, so a task does not hold on to an
        // activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * @return 载荷文本，null 表示没有需要发送的数据
     */
    protected abstract String buildPayload();

    protected void onResponse(String data) {
        AnalyticsLog.debug("9Analytics", String.format("Action %d response: %s", action, data));
    }

    public String getUrl() {
        return endpoint;
    }

    public int getAction() {
        return action;
    }

    public int getPolicy() {
        return policy;
    }

    public byte[] getRequestData() {
        String payload = buildPayload();
        return payload == null ? null : payload.getBytes(UTF8);
    }

    /**
     * 处理 2xx 应答，交给 onResponse
     */
    public boolean handleResponse(byte[] data) {
        onResponse(data == null ? "" : new String(data, UTF8));
        return true;
    }
}
