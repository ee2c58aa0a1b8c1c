/*
 * Copies the fields of one push item from JSON onto a PushMessageBean. Every field except
 * extraParams is written on each call. A missing number becomes 0 and a missing string becomes
 * empty, unless a default is given.
 */
package com.dalneno.android.news.util;

import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * Fills a PushMessageBean from one push item (pushed payload or an entry of the pull list).
 */
public class PushMessageUtil {

    public static void fromJson(PushMessageBean bean, JSONObject json) {
        bean.setId(json.optLong("id"));
        // Without pushId the id is cast to int, so an id of 5000000000 becomes 705032704.
        bean.setPushId(json.optInt("pushId", (int) bean.getId()));
        bean.setAction(json.optInt("action"));
        bean.setShowType(json.optInt("showType", 1));
        bean.setNewsId(json.optLong("newsId"));
        bean.setTime(json.optLong("time"));
        bean.setTitle(json.optString("title"));
        bean.setSummary(json.optString("summary"));
        bean.setIcon(json.optString("icon"));
        bean.setBigIcon(json.optString("bigIcon"));
        bean.setUrl(json.optString("url"));
        // extraParams may come as an object or as its JSON text.
        String extra = json.optString("extraParams", null);
        // A missing or empty extraParams leaves the bean's current map as it was.
        if (extra != null && extra.length() > 0) {
            bean.setExtraParams(ACheckableJsonParser.jsonToHashMap(extra));
        }
    }
}
