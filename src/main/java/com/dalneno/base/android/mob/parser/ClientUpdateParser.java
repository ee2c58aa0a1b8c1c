/*
 * Reads the result object of a checked JSON reply into a ClientUpdateInfo, which callers fetch
 * through either getter.
 */
package com.dalneno.base.android.mob.parser;

import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * Parses the update check reply; an empty result means there is no update (info stays null).
 */
public class ClientUpdateParser extends ACheckableJsonParser {

    private ClientUpdateInfo info;

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        // optJSONObject yields null when result is missing or is not an object, and that case
        // counts as no update.
        JSONObject result = json.optJSONObject("result");
        if (result == null || result.length() == 0) {
            return;
        }
        info = new ClientUpdateInfo();
        info.setVersionCode(result.optInt("versionCode"));
        // The null fallback keeps missing strings null instead of empty; missing numbers become 0
        // through optInt.
        info.setVersionName(result.optString("versionName", null));
        info.setUpdateType(result.optInt("updateType"));
        info.setUpdateMode(result.optString("updateMode", null));
        info.setUpdateContent(result.optString("updateContent", null));
        info.setUpdateUrl(result.optString("updateUrl", null));
    }

    public ClientUpdateInfo getInfo() {
        return info;
    }

    public ClientUpdateInfo getClientUpdateInfo() {
        return info;
    }
}
