/*
 * Parses one pushed message into a PushMessageBean, then raises the stored last push time to that
 * message's time when it is newer. This matches how PushListParser updates the same value.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.util.PushMessageUtil;

import org.json.JSONObject;

public class PushMessageParser {

    private PushMessageBean message;

    public void parseMessage(JSONObject json) throws Exception {
        // A null argument returns before anything is replaced, so getMessage keeps whatever it
        // held before.
        if (json == null) {
            return;
        }

        message = new PushMessageBean();
        PushMessageUtil.fromJson(message, json);

        long time = message.getTime();
        NewsApplication mApplication = (NewsApplication) NewsApplication.getInstance();
        if (time > mApplication.getNewsStore().getLastPushTime()) {
            mApplication.getNewsStore().setLastPushTime(time);
        }
    }

    public PushMessageBean getMessage() {
        return message;
    }

}
