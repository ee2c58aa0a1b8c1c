/*
 * Builds one log record as JSON from an action code, resource type, resource id and timestamp. Two
 * optional parts are added: a detail object (stay time, a capped scale percentage and an offline
 * value) and an extra object of string parameters. Static factories create both parts, and the
 * extra factory reads gid, country code and language from the running NewsApplication's config.
 * toJsonString assembles the final string. Each toJsonObject catches JSONException, prints it and
 * returns whatever it had built so far.
 */
package com.dalneno.android.news.log.event;

import android.support.annotation.NonNull;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent implements Serializable {
    private int action;
    private int resType;
    private long resId;
    private long actionStarTime;
    private LogDetail data;
    private LogExtra extra;

    private LogEvent(@NonNull int action, @NonNull int resType, @NonNull long resId, @NonNull long actionStarTime) {
        this.action = action;
        this.resType = resType;
        this.resId = resId;
        this.actionStarTime = actionStarTime;
    }

    public LogEvent(@NonNull int action, @NonNull int resType, @NonNull long resId, @NonNull long actionStarTime, LogDetail data, LogExtra extra) {
        this(action, resType, actionStarTime, resId);
        this.data = data;
        this.extra = extra;
    }

    /**
     * The timestamp is taken from the clock when the event object is built, not when it is
     * written, and no detail part is attached.
     */
    public LogEvent(@NonNull int action, @NonNull int resType, @NonNull long resId, LogExtra extra) {
        this(action, resType, resId, System.currentTimeMillis());
        this.extra = extra;
    }

    /**
     * The first argument becomes the detail's stay time, and the result is marked scaled, so a
     * scale value is emitted.
     */
    public static LogDetail getLoggerDetailElement(long startTime, int staytime, int offlineTime) {
        return new LogDetail(startTime, staytime, offlineTime);
    }

    /**
     * Builds an unscaled detail with offline 0, so its JSON carries only staytime and offline.
     */
    public static LogDetail getLoggerDetailElement(long staytime) {
        return new LogDetail(staytime, 0);
    }

    public static LogExtra getLoggerExtraElement(long logId) {
        return getLoggerExtraElement(logId, null);
    }

    /**
     * Reads gid, country code and language from the app config at call time. The application
     * instance must be a NewsApplication.
     */
    public static LogExtra getLoggerExtraElement(long logId, Map<String, String> params) {
        NewsApplication application = (NewsApplication)AMApplication.getInstance();
        // The config's last update time is sent as gid.
        long gid = application.getNewsStoreConfig().getLastUpdateTime();

        String countryCode = application.getNewsStoreConfig().getCountryCode();
        String lan1 = application.getNewsStoreConfig().getLanguage();
        return new LogExtra(gid, logId, countryCode, lan1, params);
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("restype", resType);
            jsonObject.put("resid", resId);
            jsonObject.put("time", actionStarTime);
            // The data key is omitted entirely when no detail was given.
            if(data != null) {
                jsonObject.put("data", data.toJsonObject());
            }
            // The extra part is written whenever the catch block is not reached, so a null extra
            // leaves the JSON without its data and extra keys.
            jsonObject.put("extra", extra.toJsonObject());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static class LogDetail implements Serializable {
        private long stayTime;
        private boolean scaled;
        private int scale;
        private int offline;

        LogDetail(long startTime, int scale, int offline){
            this.stayTime = startTime;
            this.scale = scale;
            this.offline = offline;
            // Only this constructor sets scaled, which is the flag that makes toJsonObject emit a
            // scale key.
            this.scaled = true;
        }

        LogDetail(long staytime, int offline) {
            this.stayTime = staytime;
            this.scaled = false;
            this.offline = offline;
        }

        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("staytime", stayTime);
                if(scaled) {
                    // The scale is clamped from above only; for example, 150 is written as 100 and
                    // 80 stays 80.
                    int percent = scale > 100 ? 100 : scale;
                    jsonObject.put("scale", percent);
                }
                jsonObject.put("offline", offline);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    public static class LogExtra implements Serializable {
        /**
         * All values are stored as strings, so logid and gid reach the JSON as text, not numbers.
         */
        private Map<String, String> params = new HashMap<>();

        LogExtra(@NonNull long gid, @NonNull long logid, @NonNull String cc, @NonNull String lan1, Map<String, String> items){
            params.put("logid", String.valueOf(logid));
            // String.valueOf turns a null country code into the text "null", while lan1 is stored
            // unchanged.
            params.put("cc", String.valueOf(cc));
            params.put("gid", String.valueOf(gid));
            params.put("lan1", lan1);
            if(items != null && !items.isEmpty()){
                // Caller items are added after the four base keys, so an item named logid, cc, gid
                // or lan1 overrides the computed value.
                params.putAll(items);
            }
        }

        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                Set<Map.Entry<String, String>> entrySet = params.entrySet();
                for(Map.Entry<String, String> entry : entrySet){
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
