/*
 * Reads the reply to a bind action. The bindresult object under result becomes a MissionItem, and
 * an optional master object becomes a MasterUser attached to that item. parserContent fills the
 * field that getBindTask later returns.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

public class BindTaskParser extends ACheckableJsonParser {

    private MissionItem bindTask;

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        JSONObject result = json.optJSONObject("result");
        if (result == null) {
            return;
        }

        // When result or bindresult is missing, parsing stops and getBindTask returns null, so
        // callers must check for null.
        JSONObject object = result.optJSONObject("bindresult");
        if (object == null) {
            return;
        }

        bindTask = parseBindTask(object);

        // The master block is optional; without it the task is kept with no extra info attached.
        object = result.optJSONObject("master");
        if (object == null) {
            return;
        }

        MasterUser master = parseMaster(object);
        // Callers read the master back from the MissionItem's extra info, not from this parser.
        bindTask.setExtraInfo(master);
    }

    public MissionItem getBindTask() {
        return bindTask;
    }

    private MissionItem parseBindTask(JSONObject json) {
        MissionItem bindTask = new MissionItem();
        bindTask.setId(json.optLong("taskId"));
        bindTask.setHaveFinished(json.optBoolean("success"));
        bindTask.setRewardCoins(json.optInt("rewardCoins"));
        bindTask.setName(json.optString("taskName", ""));
        bindTask.setHaveFinished(json.optBoolean("haveFinished"));
        return bindTask;

    }

    /**
     * Maps mobile, name, token and uid onto a MasterUser; missing keys come back as empty strings
     * from optString.
     */
    private MasterUser parseMaster(JSONObject json) {
        MasterUser master = new MasterUser();
        master.setTelephone(json.optString("mobile"));
        master.setName(json.optString("name"));
        master.setToken(json.optString("token"));
        master.setUserId(json.optString("uid"));
        return master;
    }

}
