/*
 * Builds one JSON device report with identifiers, SIM data, OS and ROM versions, channel, user id,
 * MAC address, language and time zone, and appends the stored login records. When the server
 * replies, it clears those logins and saves the settings the server returns. buildPayload keeps
 * the stamp of the login batch it read in lastLoginTime, and onResponse clears by that stamp, so
 * buildPayload must run before onResponse on the same instance. The MAC address sits in a static
 * field shared by every instance.
 */
package com.talmetec.client.core.report;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talmetec.client.core.AnalyticsApp;
import com.talmetec.client.core.AnalyticsConfig;
import com.talmetec.client.core.AnalyticsLog;
import com.talmetec.client.core.AnalyticsStorage;
import com.talmetec.client.core.DeviceInfo;
import com.talmetec.client.core.model.LoginRecord;
import com.talmetec.client.core.model.LoginRecordBatch;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息数据上报
 *
 */
public class DeviceInfoReport extends ReportTask {

    /**
     * Shared MAC cache: null means not read yet, and an empty string means there was no Wi-Fi
     * service or no connection info; a read that throws leaves it null, so the next payload tries
     * again.
     */
    private static String macAddress;
    /**
     * 登录数据的批次标记，发送成功后用于清理
     */
    private long lastLoginTime = -1;
    /**
     * 是否为重复安装
     */
    private boolean reinstall = false;

    /**
     * Application context used for the telephony lookup; the MAC lookup uses AnalyticsApp.context
     * instead.
     */
    private Context context;

    /**
     * Fills the inherited ReportTask fields action, policy and endpoint that this report uses.
     */
    public DeviceInfoReport(Context context) {
        super(context);
        this.action = 5;
        this.policy = 2;
        this.endpoint = "https://analytics.example/api2.ashx";
        // Keeps the application context rather than the caller's, so this object does not hold on
        // to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * Must be called before buildPayload for the flag to reach the ReInstall field as 1 or 0.
     */
    public void setReinstall(boolean reinstall) {
        this.reinstall = reinstall;
    }

    /**
     * A JSONException stops filling and the partly built object is still returned, so the payload
     * is never null; every key after the failing put is missing.
     */
    @Override
    protected String buildPayload() {
        JSONObject jpayload = new JSONObject();
        try {
            jpayload.put("IMEI", DeviceInfo.getImei());
            String cuid = DeviceInfo.getCuid();
            if (!TextUtils.isEmpty(cuid)) {
                jpayload.put("CUID", cuid);
            }
            jpayload.put("AppVersion", DeviceInfo.getAppVersion());
            jpayload.put("Revision", AnalyticsConfig.getRevision());
            //添加sim卡信息
            addSimInfo(jpayload);
            jpayload.put("OsVersion", DeviceInfo.getOsVersion());
            jpayload.put("RomVersion", DeviceInfo.getRomVersion());
            // The model from config wins when it is non-empty; otherwise the DeviceInfo model is
            // sent.
            String model = AnalyticsApp.config.getModel();
            if (!TextUtils.isEmpty(model)) {
                jpayload.put("Model", model);
            } else {
                jpayload.put("Model", DeviceInfo.getModel());
            }
            jpayload.put("Jailbroken", AnalyticsConfig.isJailbroken() ? 1 : 0);
            // Channel order is the config channel, then AnalyticsApp.channel; when both are empty,
            // no Channel key is written.
            String channel = AnalyticsApp.config.getChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = AnalyticsApp.channel;
            }
            if (!TextUtils.isEmpty(channel)) {
                jpayload.put("Channel", channel);
                AnalyticsLog.debug("9Analytics", "Channel:" + channel);
            }
            String uid = AnalyticsApp.uid;
            if (!TextUtils.isEmpty(uid)) {
                jpayload.put("Uid", uid);
            }
            jpayload.put("ReInstall", reinstall ? 1 : 0);
            //获取mac地址
            if (macAddress == null) {
                // Runs only while the cache is null, so after the first successful read the system
                // service is not asked again.
                WifiManager wifi = (WifiManager) AnalyticsApp.context.getSystemService(Context.WIFI_SERVICE);
                if (wifi == null) {
                    macAddress = "";
                } else {
                    try {
                        WifiInfo wifiInfo = wifi.getConnectionInfo();
                        if (wifiInfo == null) {
                            macAddress = "";
                        } else {
                            macAddress = wifiInfo.getMacAddress();
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Both null and empty skip the MAC key.
            if (!TextUtils.isEmpty(macAddress)) {
                jpayload.put("MAC", macAddress);
            }
            jpayload.put("Language", DeviceInfo.getLanguage());
            jpayload.put("SendTime", System.currentTimeMillis());
            jpayload.put("TimeZone", DeviceInfo.getTimeZone());
            //获取所有登录数据
            LoginRecordBatch batch = AnalyticsStorage.getLogins();
            List<LoginRecord> logins = batch.records;
            if (logins != null && logins.size() > 0) {
                // The stamp is saved only when there are records; otherwise it stays -1 and
                // onResponse clears no logins.
                this.lastLoginTime = batch.stamp;
                //添加到载荷
                JSONArray jlogins = new JSONArray();
                Map<Long, Boolean> map = new HashMap<Long, Boolean>(logins.size());
                // Start of the current local day, used as the key that marks today's logins.
                long todayTime = toDayStartMillis(System.currentTimeMillis());
                for (LoginRecord login : logins) {
                    /**
                     * 开启时跳过当天的登录数据，其余每天只发送一条
                     */
                    if (AnalyticsApp.debugMode) {
                        // Debug mode only: each login is reduced to its local day start, taken
                        // from the absolute value of its time. Logins from today are skipped, and
                        // only the first login of each earlier day is kept; for example, logins at
                        // 09:00 and 18:00 on the same past day share one key, so only the one
                        // listed first is sent.
                        long time = toDayStartMillis(Math.abs(login.time));
                        if (time == todayTime) {
                            continue;
                        }
                        if (map.get(time) == null) {
                            map.put(time, true);
                        } else {
                            continue;
                        }
                    }
                    JSONObject jlogin = new JSONObject();
                    // The raw stored time is sent, not the reduced day value.
                    jlogin.put("Time", login.time);
                    if (!TextUtils.isEmpty(login.uid)) {
                        jlogin.put("Uid", login.uid);
                    }
                    jlogin.put("NetMode", login.netMode);
                    jlogin.put("ReInstall", login.reinstall ? 1 : 0);
                    jlogins.put(jlogin);
                }
                jpayload.put("Logins", jlogins);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jpayload.toString();
    }

    /**
     * Formats the time as a local yyyy-MM-dd date and parses it back, which gives local midnight
     * of that day; for example, 14:30 local becomes 00:00 of the same date. If parsing fails, the
     * input is returned unchanged. A new formatter is made on each call because SimpleDateFormat
     * is not thread-safe.
     */
    private static long toDayStartMillis(long time) {
        try {
            Date date = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(TimeZone.getDefault());
            return df.parse(df.format(date)).getTime();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return time;
    }

    /**
     * Returns quietly when there is no TelephonyManager. The reads can throw SecurityException
     * when permission is missing; if the IMSI read throws after the ICCID read succeeded, the
     * ICCID is still sent. Empty or null values are left out.
     */
    private void addSimInfo(JSONObject jpayload) throws JSONException {
        //获取SIM卡序列号和IMSI
        TelephonyManager mgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr == null) {
            return;
        }
        String iccid = "";
        String imsi = "";
        try {
            iccid = mgr.getSimSerialNumber();
            imsi = mgr.getSubscriberId();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (!TextUtils.isEmpty(iccid)) {
            jpayload.put("ICCID", iccid);
        }
        if (!TextUtils.isEmpty(imsi)) {
            jpayload.put("IMSI", imsi);
        }
    }

    @Override
    protected void onResponse(String data) {
        // The login batch is cleared before the body is checked, so it is removed even when the
        // reply is empty or malformed.
        super.onResponse(data);
        //清理数据
        if (this.lastLoginTime >= 0) {
            AnalyticsStorage.clearLogins(this.lastLoginTime);
        }
        //解析参数
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jresponse = new JSONObject(data);
            // A missing or non-positive Revision means no setting is stored.
            int revision = jresponse.optInt("Revision", 0);
            if (revision <= 0) {
                return;
            }
            //保存参数
            AnalyticsConfig.setRevision(revision);
            // Any nonzero SendNetwork value counts as true.
            AnalyticsConfig.setSendNetwork(jresponse.optInt("SendNetwork", 0) != 0);
            AnalyticsConfig.setSendPolicy(jresponse.optInt("SendPolicy", 0));
            // This check reads the policy stored just above, so setSendPolicy must run first; a
            // delay policy takes SendDelay, an interval policy takes SendInterval with a default
            // of 1440, and any other policy takes neither.
            if (AnalyticsConfig.isDelayPolicy()) {
                AnalyticsConfig.setSendDelay(jresponse.optLong("SendDelay", 0));
            } else if (AnalyticsConfig.isIntervalPolicy()) {
                AnalyticsConfig.setSendInterval(jresponse.optInt("SendInterval", 1440));
            }
            AnalyticsConfig.setCollectSwitch(jresponse.optInt("CollectSwitch", 0));
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, since the opt calls fall back to
            // defaults, so a malformed body stores no setting.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
