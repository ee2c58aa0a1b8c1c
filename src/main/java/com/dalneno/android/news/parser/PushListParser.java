/*
 * Builds PushMessageBean objects from the items array under result. As a side effect it moves the
 * application's stored last push time forward to the reply's lasttime. PushMessageParser updates
 * the same stored value from single messages, and both only raise it, never lower it.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.util.PushMessageUtil;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushListParser extends ACheckableJsonParser {

    private List<PushMessageBean> messages;

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        JSONObject array = json.optJSONObject("result");
        if (array != null) {
            // The list exists only when result is present; otherwise getMessages returns null,
            // unlike the other list parsers that start empty.
            messages = new ArrayList<PushMessageBean>();

            long lasttime = array.optLong("lasttime");
            NewsApplication mApplication = (NewsApplication) NewsApplication.getInstance();
            // Only a newer time is stored: a stored 500 and a lasttime of 400 leave 500 in place.
            if (lasttime > mApplication.getNewsStore().getLastPushTime()) {
                mApplication.getNewsStore().setLastPushTime(lasttime);//更新latesttime
            }

            JSONArray items = array.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                PushMessageBean message = new PushMessageBean();
                // Every message from this list is marked with from value 1 before PushMessageUtil
                // fills the rest.
                message.setFrom(1);

                // getJSONObject throws if an entry is not an object, which aborts the whole parse
                // instead of skipping that entry.
                JSONObject item = items.getJSONObject(i);
                PushMessageUtil.fromJson(message, item);
                messages.add(message);
            }
        }
    }

    public List<PushMessageBean> getMessages() {
        return messages;
    }

}
