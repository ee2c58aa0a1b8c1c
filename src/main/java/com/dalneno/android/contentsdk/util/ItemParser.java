/*
 * Turns an activity's target text into an IndexedBean whose concrete type depends on the action
 * code. Codes 5 and 8 treat the text as a web title, 1–4 and 6 read a reference object, and
 * 100–104 read a topic object. Any other code yields a bare IndexedBean. Every non-null result
 * then gets the action code as its index, so callers can tell which parser built it.
 */
package com.dalneno.android.contentsdk.util;

import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.ExpiringExtraBean;
import com.dalneno.android.contentsdk.bean.IndexedBean;
import com.dalneno.android.contentsdk.bean.PositionedExtraBean;
import com.dalneno.android.contentsdk.bean.TitledBean;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 全局的元素解析工具类
 */
public final class ItemParser {

    /**
     * Returns null for an empty target. It also returns null when the JSON for a reference or
     * topic code fails to parse, because the exception is caught and indexInfo stays null.
     */
    public static IndexedBean parseAction(String target, int action) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        IndexedBean indexInfo = null;
        switch (action) {
            case 5:
            case 8:
                indexInfo = parseWebAction(target);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                try {
                    indexInfo = parseReference(new JSONObject(target));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                try {
                    indexInfo = parseTopic(new JSONObject(target), action);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                indexInfo = new IndexedBean();
                break;
        }
        if (indexInfo != null) {
            indexInfo.setIndex(action);
        }
        return indexInfo;
    }

    /**
     * The id field is stored as the expire time, and a missing id gives 0. An extraParams field is
     * turned into a string map. The bean always gets an extra, which carries no map when the field
     * is absent.
     */
    private static ExpiringExtraBean parseReference(JSONObject jsonObject) {
        ExpiringExtraBean iInfo = new ExpiringExtraBean();
        iInfo.setExpireTime(jsonObject.optLong("id"));
        BaseNewsItemExtra newsItemExtra = new BaseNewsItemExtra();
        if (jsonObject.has("extraParams")) {
            HashMap<String, String> extra = ACheckableJsonParser.jsonToHashMap(jsonObject.optString("extraParams"));
            newsItemExtra.setExtraParams(extra);
        }
        iInfo.setExtra(newsItemExtra);
        return iInfo;
    }

    /**
     * Code 101 sets position 3 and every other topic code sets 0. The id becomes the timestamp and
     * name the label.
     */
    private static PositionedExtraBean parseTopic(JSONObject jsonObject, int type) {
        PositionedExtraBean tInfo = new PositionedExtraBean();
        tInfo.setLabel(jsonObject.optString("name"));
        tInfo.setTimestamp(jsonObject.optLong("id"));
        tInfo.setPosition(type == 101 ? 3 : 0);
        BaseNewsItemExtra newsItemExtra = new BaseNewsItemExtra();
        if (jsonObject.has("extraParams")) {
            HashMap<String, String> extra = ACheckableJsonParser.jsonToHashMap(jsonObject.optString("extraParams"));
            newsItemExtra.setExtraParams(extra);
        }
        tInfo.setExtra(newsItemExtra);
        return tInfo;
    }

    /**
     * The raw target text becomes the title, and the subtitle is empty.
     */
    private static TitledBean parseWebAction(String value) {
        TitledBean wi = new TitledBean();
        wi.setTitle(value);
        wi.setSubtitle("");
        return wi;
    }

}
