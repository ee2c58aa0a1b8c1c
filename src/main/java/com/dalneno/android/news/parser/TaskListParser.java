/*
 * Converts the myTasks array under result into MissionItem objects. parserContent walks the array,
 * skips entries that are not objects and hands each one to parseTask, which maps the basic fields
 * and an optional rules block. The intervals and restSeconds values are multiplied by 1000 before
 * storing. Those values and the coin limits are set only when their keys exist, so MissionItem
 * keeps its own defaults otherwise.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListParser extends ACheckableJsonParser {

    private List<MissionItem> items = new ArrayList<MissionItem>();

    @Override
    public void parserContent(JSONObject json) throws Exception {
        JSONObject obj = json.optJSONObject("result");
        if (obj == null) {
            return;
        }

        JSONArray array = obj.optJSONArray("myTasks");
        if (array == null) {
            return;
        }

        MissionItem item;
        int len = array.length();
        for (int i = 0; i < len; i++) {
            json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }

            item = parseTask(json);
            if (item != null) {
                items.add(item);
            }
        }
    }

    /**
     * Uses no parser state; unlike FinishTaskParser it takes the id from the id key rather than
     * taskId.
     */
    protected static MissionItem parseTask(JSONObject json) {
        MissionItem item = new MissionItem();
        item.setId(json.optLong("id"));
        item.setHaveFinished(json.optBoolean("haveFinished"));
        item.setRewardCoins(json.optInt("rewardCoins"));
        item.setMaxCount(json.optInt("maxCount"));
        item.setRewardPower(json.optInt("rewardPower"));
        item.setStartTime(json.optLong("startTime"));
        item.setEndTime(json.optLong("endTime"));
        item.setName(json.optString("name"));

        // readSeconds is read whenever rules exists and defaults to 0, while the other rule fields
        // are guarded by has(), so a missing key never overwrites the item's default with 0.
        JSONObject obj = json.optJSONObject("rules");
        if (obj != null) {
            item.setReadSeconds(obj.optInt("readSeconds"));
            if (obj.has("intervals")) {
                // Scaled by 1000: an intervals value of 30 is stored as 30000.
                item.setIntervals(obj.optLong("intervals") * 1000);
            }
            if (obj.has("minCoins")) {
                item.setMinCoins(obj.optInt("minCoins"));
            }
            if (obj.has("maxCoins")) {
                item.setMaxCoins(obj.optInt("maxCoins"));
            }
        }
        if (json.has("restSeconds")) {
            // Scaled the same way: restSeconds 5 becomes 5000; with no key the field is left
            // untouched.
            item.setRestSeconds(json.optLong("restSeconds") * 1000);
        }
        return item;
    }

    public List<MissionItem> getItems() {
        return items;
    }

}
