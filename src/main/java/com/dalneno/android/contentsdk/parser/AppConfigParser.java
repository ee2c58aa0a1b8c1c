/*
 * Builds one CloudConfig from a configuration response. The reqId becomes the update time. The
 * "cfg" object supplies page strings, filter-word tags, an optional activity and optional
 * toutiaoConfig values, and "user" supplies the region. The "popups" and "specialPopups" strings
 * go to ActionParser. The config object is created only when result.cfg exists, and every later
 * step writes into that same instance, which getConfig then returns.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.ActivityInfo;
import com.dalneno.android.contentsdk.bean.ActivitiesInfo;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.CategoryItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.android.contentsdk.util.ActionParser;
import com.dalneno.android.contentsdk.util.ItemParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigParser extends ACheckableJsonParser {

    private CloudConfig config;

    @Override
    protected void parserContent(JSONObject response) throws Exception {
        // The request id is reused as the config's update time; optLong yields 0 when reqId is
        // absent.
        long currentTime = response.optLong("reqId");
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            JSONObject cfgJson = result.optJSONObject("cfg");
            if (cfgJson != null) {
                config = new CloudConfig();
                config.setComplainPage(cfgJson.optString("complainPage"));
                config.setPrivacy(cfgJson.optString("privacy"));
                config.setUserService(cfgJson.optString("userService"));
                config.setReportPage(cfgJson.optString("reportPage"));
                config.setUpdateTime(currentTime);
                config.setMsgPullCycle(cfgJson.optString("MsgPullCycle"));
                // The agreement field is filled from the "pushSourceTime" string, not from a key
                // of its own name.
                config.setAgreement(cfgJson.optString("pushSourceTime"));
                // Tags are appended to the list the fresh CloudConfig already holds, and that same
                // list is set back after the loop.
                List<TagItem> itemList = config.getItemList();
                JSONArray filterWords = cfgJson.optJSONArray("filterWords");
                for (int i = 0; i < filterWords.length(); i++) {
                    TagItem item = new TagItem();
                    JSONObject filterWord = filterWords.getJSONObject(i);
                    item.setItemId(filterWord.optLong("id"));
                    // Fields are mapped across names: "isDefault" goes into type and "type" goes
                    // into count.
                    item.setType(filterWord.optInt("isDefault"));
                    item.setText(filterWord.optString("text"));
                    item.setCount(filterWord.optInt("type"));
                    itemList.add(item);
                }
                config.setItemList(itemList);
                if (cfgJson.has("activity")) {
                    JSONObject activityObject = cfgJson.optJSONObject("activity");
                    ActivityInfo activityInfo = new ActivityInfo();
                    activityInfo.setActivityId(activityObject.optString("id"));
                    activityInfo.setIcon(activityObject.optString("icon"));
                    activityInfo.setTitle(activityObject.optString("title"));
                    JSONObject newsObject = activityObject.optJSONObject("news");
                    // The activity's numeric id comes from the nested "news" object, while the
                    // string activity id comes from the activity itself.
                    activityInfo.setId(newsObject.optLong("id"));
                    if (newsObject.has("extraParams")) {
                        BaseNewsItemExtra extra = new BaseNewsItemExtra();
                        // extraParams is read as a string and turned into a map by jsonToHashMap
                        // before being wrapped in a BaseNewsItemExtra.
                        extra.setExtraParams(jsonToHashMap(newsObject.getString("extraParams")));
                        activityInfo.setExtraParams(extra);
                    }
                    config.setActivityInfo(activityInfo);
                }
                if (cfgJson.has("toutiaoConfig")) {
                    JSONObject toutiaoConfigJson = cfgJson.optJSONObject("toutiaoConfig");
                    // blockChainDelayMillseconds is stored as the max count, defaulting to 10000
                    // when the key is missing.
                    config.setMaxCount(toutiaoConfigJson.optInt("blockChainDelayMillseconds", 10000));
                    //兑换码说明
                    config.setAboutUrl(toutiaoConfigJson.optString("inviteCodeMarkedWords", ""));
                    //徒弟收徒说明
                    config.setNoticeUrl(toutiaoConfigJson.optString("apprenticeMarkedWords", ""));

                    // At most one CategoryItem is built. Its id goes to the image URL, desc to the
                    // title and act to the sort order. When toutiaoConfig exists without
                    // tasks_guideline, the categories are still replaced with an empty list.
                    JSONObject tasks_guideline = toutiaoConfigJson.optJSONObject("tasks_guideline");
                    List<CategoryItem> list = new ArrayList<>();
                    if (tasks_guideline != null) {
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.setImageUrl(tasks_guideline.optString("id"));
                        categoryItem.setTitle(tasks_guideline.optString("desc", ""));
                        categoryItem.setSortOrder(tasks_guideline.optInt("act", 0));
                        // The sort order is read back after being set, so ItemParser receives the
                        // "act" value, or 0 when it is absent.
                        categoryItem.setIndexInfo(ItemParser.parseAction(tasks_guideline.optString("target"), categoryItem.getSortOrder()));
                        list.add(categoryItem);
                    }
                    config.setCategories(list);
                }
            }
        }

        JSONObject userJson = result.optJSONObject("user");
        if (userJson != null) {
            CountryInfo countryInfo = new CountryInfo();
            countryInfo.setCountryCode(userJson.optString("regionCode"));
            countryInfo.setLanguage(userJson.optString("regionLan"));
            countryInfo.setName(userJson.optString("regionName"));
            // The id is the hash of the region code, for example "US" gives 85*31+83 = 2718; a
            // missing code gives "" and id 0.
            countryInfo.setId(countryInfo.getCountryCode().hashCode());
            config.setCountryInfo(countryInfo);
            // Region updating is enabled for any non-zero regionUpdate; an absent key reads as 0
            // and disables it.
            config.setEnabled(userJson.optInt("regionUpdate") != 0);
        }
        // The popup data is passed as a raw string (empty when absent). Only a non-null result
        // replaces what the config holds, and the same rule applies to specialPopups below.
        ActivitiesInfo mainActivitiesInfo = ActionParser.parseItem(result.optString("popups"));
        if (mainActivitiesInfo != null) {
            config.setMainActivitiesInfo(mainActivitiesInfo);
        }
        ActivitiesInfo subActivitiesInfo = ActionParser.parseItem(result.optString("specialPopups"));
        if (subActivitiesInfo != null) {
            config.setSubActivitiesInfo(subActivitiesInfo);
        }
    }

    public CloudConfig getConfig() {
        return config;
    }
}
