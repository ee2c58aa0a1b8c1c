/*
 * Turns each entry of result.channelList into a NewsChannel and appends it to a list created once
 * in the constructor, so repeated parses on one instance accumulate channels. It returns early,
 * leaving the list unchanged, when there is no result object.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 频道列表解析器
 */
public class ChannelListParser extends ACheckableJsonParser {

    private List<NewsChannel> channels;

    public ChannelListParser() {
        channels = new ArrayList<>();
    }

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        final JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return;
        }
        final JSONArray channelArray = result.optJSONArray("channelList");
        final int size = channelArray.length();
        for (int i = 0; i < size; i++) {
            final NewsChannel channel = new NewsChannel();
            final JSONObject channelObject = channelArray.getJSONObject(i);
            channel.setChannelId(channelObject.optLong("id"));
            channel.setUniqueId(channelObject.optLong("uniqueId"));
            channel.setIconUrl(channelObject.optString("icon"));
            // The integer isHot feeds setSelected, and lockPosition feeds setForceLock.
            channel.setSelected(channelObject.optInt("isHot"));
            channel.setName(channelObject.optString("name"));
            channel.setAdPlaces(channelObject.optLong("adPlaceId"));
            channel.setBusinessType(channelObject.optInt("businessType"));
            channel.setForceLock(channelObject.optInt("lockPosition"));
            // The request id comes from the result-level "rest" value, so every channel in one
            // response gets the same id.
            channel.setRequestId(result.optLong("rest"));
            channels.add(channel);
        }
    }

    public List<NewsChannel> getChannels() {
        return channels;
    }
}
