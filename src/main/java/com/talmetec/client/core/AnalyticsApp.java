/*
 * Static entry point for usage analytics. init stores the application context, channel and debug
 * flag. onStart records a login, opens a session and schedules an upload; onStop closes the
 * session. onEvent and onException add records to AnalyticsStorage. All of these share the static
 * fields, and sessionStart is -1 while no session is open. Uploads run on a new thread and send
 * device info first, then event reports.
 */
package com.talmetec.client.core;

import android.content.Context;

import com.talmetec.client.core.model.EventRecord;
import com.talmetec.client.core.model.ExceptionRecord;
import com.talmetec.client.core.model.LoginRecord;
import com.talmetec.client.core.model.SessionRecord;
import com.talmetec.client.core.report.DeviceInfoReport;
import com.talmetec.client.core.report.EventReport;
import com.talmetec.client.core.report.HttpSender;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * 统计入口：保存全局状态，记录登录、会话、事件和异常，并按发送策略上报
 */
public class AnalyticsApp {

    /**
     * Set by init; onStart, onException and uploads read it, so init must run before them.
     */
    public static Context context;
    public static String channel;
    public static String uid;
    public static boolean debugMode;
    /**
     * 宿主判断出的重复安装标记
     */
    public static boolean reinstall;
    /**
     * A single mutable holder shared by all callers; it is separate from the static channel field
     * set by init.
     */
    public static final Config config = new Config();

    private static long sessionStart = -1;

    /**
     * 宿主可覆盖的上报参数
     */
    public static class Config {
        private String channel;
        private String model;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }

    public static synchronized void init(Context ctx, String appChannel, boolean debug) {
        // Keeps the application context so no shorter-lived context is held in a static field.
        context = ctx.getApplicationContext();
        channel = appChannel;
        debugMode = debug;
    }

    /**
     * 启动：记录一次登录并开始会话，然后按策略上报
     */
    public static synchronized void onStart() {
        LoginRecord login
 = new LoginRecord();
        login.time = System.currentTimeMillis();
        login.uid = uid;
        login.netMode = DeviceInfo.getNetMode(context);
        login.reinstall = reinstall;
        AnalyticsStorage.addLogin(login);
        // Starts the session at the login time, so a login and its session share a timestamp.
        sessionStart = login.time;
        scheduleSend(reinstall);
    }

    /**
     * 结束会话
     */
    public static synchronized void onStop() {
        // Without a running session, which includes a second onStop, nothing is recorded.
        if (sessionStart < 0) {
            return;
        }
        SessionRecord session = new SessionRecord();
        session.uid = uid;
        session.startTime = sessionStart;
        session.endTime = System.currentTimeMillis();
        // Reset before storing so the session cannot be closed twice.
        sessionStart = -1;
        AnalyticsStorage.addSession(session);
    }

    public static void onEvent(String eventId, int moduleId, String label, String params, String extendData) {
        EventRecord event = new EventRecord();
        event.eventId = eventId;
        event.moduleId = moduleId;
        event.uid = uid;
        event.time = System.currentTimeMillis();
        // Outside a session, the event time itself stands in as its session key.
        event.session = sessionStart > 0 ? sessionStart : event.time;
        event.label = label;
        event.params = params;
        event.extendData = extendData;
        AnalyticsStorage.addEvent(event);
        // Truncates the time to local midnight, so all of a day's events count into one total: for
        // example, 14:35:20.123 becomes 00:00:00.000 of the same day, and the total goes up by 1.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(event.time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        AnalyticsStorage.addEventTotal(eventId, moduleId, label, day.getTimeInMillis(), 1);
    }

    public static void onException(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        ExceptionRecord record = new ExceptionRecord();
        record.log = sw.toString();
        record.time = System.currentTimeMillis();
        record.appVersion = DeviceInfo.getAppVersion();
        AnalyticsStorage.addException(record);
    }

    /**
     * 按服务端下发的策略安排上报：延迟策略等待 SendDelay 秒，间隔策略距上次发送不足 SendInterval 分钟则不发
     */
    private static void scheduleSend(final boolean reinstall) {
        // The delay policy sleeps SendDelay seconds, so 5 gives 5000 ms. The interval policy skips
        // the upload when less than SendInterval minutes have passed since the last send: with 30,
        // next is lastSend + 1,800,000 ms. Any other policy sends at once.
        long delayMs = 0;
        if (AnalyticsConfig.isDelayPolicy()) {
            delayMs = AnalyticsConfig.getSendDelay() * 1000;
        } else if (AnalyticsConfig.isIntervalPolicy()) {
            long next = AnalyticsConfig.getLastSendTime() + AnalyticsConfig.getSendInterval() * 60000L;
            if (System.currentTimeMillis() < next) {
                return;
            }
        }
        final long wait = delayMs;
        new Thread("analytics-send") {
            @Override
            public void run() {
                try {
                    if (wait > 0) {
                        Thread.sleep(wait);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                sendReports(reinstall);
            }
        }.start();
    }

    /**
     * 发送设备信息报告和日志报告（阻塞，在后台线程调用）；日志超过单次上限时继续发送剩余部分
     */
    public static void sendReports(boolean reinstall) {
        // With the network-only setting on, nothing is sent unless the net mode is 1.
        if (AnalyticsConfig.isSendNetwork() && DeviceInfo.getNetMode(context) != 1) {
            return;
        }
        DeviceInfoReport deviceReport = new DeviceInfoReport(context);
        deviceReport.setReinstall(reinstall);
        // Event reports go out only after the device report succeeds; a failure ends the upload
        // without updating the last send time.
        if (!HttpSender.send(deviceReport)) {
            return;
        }
        EventReport eventReport;
        do {
            eventReport = new EventReport(context);
        } while (HttpSender.send(eventReport) && !eventReport.isWithinLimit());
        // The time is recorded even when the loop ended on a failed send.
        AnalyticsConfig.setLastSendTime(System.currentTimeMillis());
    }
}
