/*
 * Turns the myIncomeDetails array under result into IncomingItem entries, one for each JSON
 * object. getItems returns the same list the parser fills, which is empty rather than null when
 * result or the array is missing.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeListParser extends ACheckableJsonParser {

    /**
     * Created once and only appended to, so parsing twice with one instance accumulates both
     * results.
     */
    private List<IncomingItem> items = new ArrayList<IncomingItem>();

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        JSONObject obj = json.optJSONObject("result");
        if (obj == null)
            return;

        JSONArray array = obj.optJSONArray("myIncomeDetails");
        if (array == null)
            return;

        int len = array.length();
        for (int i = 0; i < len; i++) {
            // Reuses the parameter for each element; entries that are not objects are skipped.
            json = array.optJSONObject(i);
            if (json == null)
                continue;

            IncomingItem item = new IncomingItem();
            item.setId(json.optLong("id"));
            // addTime is kept as the raw long, with no formatting.
            item.setOccurrence(json.optLong("addTime"));
            item.setName(json.optString("taskName"));
            item.setUnitName(json.optString("unitName"));
            item.setMoney(json.optInt("rewardValue"));

            items.add(item);
        }
    }

    public List<IncomingItem> getItems() {
        return items;
    }

}
