/*
 * Converts activity JSON into ActivitiesInfo beans and back. parseList reads an array of JSON
 * strings and passes each to parseItem, which needs an act field. The target field is then handed
 * to ItemParser.parseAction together with that act value. The raw string becomes the display text,
 * and toJsonArray writes it back out unchanged.
 */
package com.dalneno.android.contentsdk.util;

import com.dalneno.android.contentsdk.bean.ActivitiesInfo;
import com.dalneno.android.contentsdk.bean.IndexedBean;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行为值解析器，所有类型的行为值都可通过该解析器进行解析为 ActivitiesInfo 返回
 */
public final class ActionParser {

    /**
     * Returns null for empty input or for an object without act, while malformed JSON throws. The
     * whole input string is kept as display text.
     */
    public static ActivitiesInfo parseItem(String json) throws Exception {
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null && jsonObject.has("act")) {
                int action = jsonObject.optInt("act");
                ActivitiesInfo ai = parseItemObject(jsonObject, action);
                ai.setDisplayText(json);
                return ai;
            } else {
                return null;
            }
        }
    }

    private static ActivitiesInfo parseItemObject(JSONObject jsonObject, int action) {
        ActivitiesInfo ai = new ActivitiesInfo();
        ai.setName(jsonObject.optString("id"));
        ai.setDesc(jsonObject.optString("desc"));
        ai.setBtnText(jsonObject.optString("img"));
        if (!jsonObject.isNull("button")) {
            ai.setDetailUrl(jsonObject.optString("button", ""));
        }
        // When target is absent, null or empty, the info still gets a bare IndexedBean whose index
        // is the act value, so act 7 gives index 7. When parseAction returns null, the index info
        // is null.
        if (!jsonObject.isNull("target")) {
            String indexInfo = jsonObject.optString("target");
            if (!StringUtils.isEmpty(indexInfo)) {
                IndexedBean iInfo = ItemParser.parseAction(indexInfo, action);
                ai.setIndexInfo(iInfo);
            } else {
                IndexedBean iif = new IndexedBean();
                iif.setIndex(action);
                ai.setIndexInfo(iif);
            }
        } else {
            IndexedBean iif = new IndexedBean();
            iif.setIndex(action);
            ai.setIndexInfo(iif);
        }
        return ai;
    }

    /**
     * Returns null for empty text or an empty array. An element without act adds a null entry. An
     * exception from any element is caught, and the list built so far is returned.
     */
    public static List<ActivitiesInfo> parseList(String json) {
        List<ActivitiesInfo> list = null;
        try {
            if (StringUtils.isEmpty(json)) {
                return null;
            }

            JSONArray array = new JSONArray(json);
            if (array == null || array.length() == 0) {
                return null;
            }
            list = new ArrayList<ActivitiesInfo>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseItem(array.getString(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // 序列化活动集合
    public static String toJsonArray(List<ActivitiesInfo> list) {
        // Each item's display text becomes one string element, the form parseList reads back. Null
        // or empty input gives null.
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ActivitiesInfo info : list) {
            array.put(info.getDisplayText());
        }
        return array.toString();
    }

}
