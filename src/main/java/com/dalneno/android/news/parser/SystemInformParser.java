/*
 * Turns the messagelist array under result into SystemInformsItem entries for a list of system
 * notices. Each entry keeps its id, title, content, icon and link, plus a publish time already
 * formatted as text. getInforms returns the filled list, which stays empty when result or the
 * array is missing.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.base.android.mob.util.DateUtils;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemInformParser extends ACheckableJsonParser {

    private List<SystemInformsItem> informs = new ArrayList<SystemInformsItem>();

    @Override
    protected void parserContent(JSONObject json) throws Exception {

        JSONObject object = json.optJSONObject("result");
        if (object == null)
            return;

        JSONArray array = object.optJSONArray("messagelist");
        if (array == null)
            return;

        int len = array.length();
        for (int i = 0; i < len; i++) {
            // Reuses the parameter for each element; entries that are not objects are skipped.
            json = array.optJSONObject(i);
            if (json == null)
                continue;
            SystemInformsItem item = new SystemInformsItem();
            item.setId(json.optLong("id"));
            item.setTitle(json.optString("title"));
            item.setContent(json.optString("content"));
            // The icon key feeds the thumbnail URL and the url key feeds the detail URL.
            item.setThumbnaillUrl(json.optString("icon"));
            item.setDetailUrl(json.optString("url"));
            long publicTime = json.optLong("pushTime");
            // Only the formatted string is kept, to minute precision, so sorting by time must use
            // this text or happen before formatting.
            item.setPublicTime(DateUtils.getInstance().formatDate(publicTime, "yyyy-MM-dd HH:mm"));
            informs.add(item);
        }
    }

    public List<SystemInformsItem> getInforms() {
        return informs;
    }
}
