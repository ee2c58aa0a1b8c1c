/*
 * Turns the task under result.finishTask in a task-completion reply into a MissionItem, read back
 * through getFinishedTask. A missing result or finishTask leaves the task null.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class FinishTaskParser extends ACheckableJsonParser {

    private MissionItem finishedTask;

    @Override
    public void parserContent(JSONObject json) throws Exception {

        JSONObject obj = json.optJSONObject("result");
        if (obj == null) {
            return;
        }

        obj = obj.optJSONObject("finishTask");
        if (obj == null) {
            return;
        }

        finishedTask = parseTask(obj);
    }

    public MissionItem getFinishedTask() {
        return finishedTask;
    }

    /**
     * Uses no parser state, so it can map any task object. The success flag goes to the submit
     * status while haveFinished is kept separately, and absent numeric keys become 0.
     */
    public static MissionItem parseTask(JSONObject json) {
        MissionItem item = new MissionItem();
        item.setId(json.optLong("taskId"));
        item.setHaveFinished(json.optBoolean("haveFinished"));
        item.setRewardCoins(json.optInt("rewardCoins"));
        item.setRewardPower(json.optInt("rewardPower"));
        item.setName(json.optString("taskName"));
        item.setTaskSubmitStatus(json.optBoolean("success"));
        return item;
    }

}
