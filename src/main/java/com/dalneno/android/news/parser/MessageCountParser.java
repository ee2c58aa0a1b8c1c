/*
 * Reads the messagecount integer under result; the count stays 0 when result is absent, and optInt
 * also gives 0 when the key is missing, so 0 cannot be told apart from no data.
 */
package com.dalneno.android.news.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class MessageCountParser extends ACheckableJsonParser {

    private int messageCount;

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        JSONObject object = json.optJSONObject("result");
        if (object == null) {
            return;
        }

        messageCount = object.optInt("messagecount");
    }

    public int getMessageCount() {
        return messageCount;
    }
}
