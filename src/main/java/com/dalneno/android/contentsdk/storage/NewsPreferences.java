/*
 * Keeps the news plugin's small settings in a private SharedPreferences file named news_pref, one
 * key per setting. Each setter opens an editor and commits synchronously, so the value is on disk
 * when the call returns. The current country and the pending update country are each stored as
 * three separate strings and rebuilt into a CountryInfo on read. The shown-activity and guide-line
 * lists are rewritten whole on every add: activities as JSON through ActionParser, tab IDs as one
 * string joined by a separator.
 */
package com.dalneno.android.contentsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.ActivitiesInfo;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.util.ActionParser;
import com.dalneno.base.android.mob.db.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯插件配置
 */
public class NewsPreferences extends PreferenceStore {

    private static final String Pref_Key_News_Cloud_Config = "cloud_config";
    private static final String PREF_KEY_HAS_NEW_CHANNEL = "HAS_NEW_CHANNEL";
    private static final String PREF_KEY_TEXT_OR_IMAGE_PATTERN = "text_or_image_pattern";
    private static final String UPDATE_ALERT_VERSION_KEY = "UPDATE_ALERT_VERSION_KEY";
    private static final String LOGGER_Create_Time_KEY = "logger_create_time";
    private static final String PREF_KEY_COUNTRY_CODE = "share_pref_current_country_code";
    private static final String PREF_KEY_LANGUAGE = "share_pref_current_language";
    private static final String PREF_KEY_COUNTRY_NAME = "share_pref_current_country_name";
    private static final String PREF_KEY_UPDATE_COUNTRY_CODE = "share_pref_update_country_code";
    private static final String PREF_KEY_UPDATE_LANGUAGE = "share_pref_update_language";
    private static final String PREF_KEY_UPDATE_COUNTRY_NAME = "share_pref_update_country_name";
    private static final String PREF_KEY_ACTIVITY_ID = "activity_id";
    /**
     * The trailing space is part of the stored key, so changing it would make previously saved
     * counts unreadable.
     */
    private static final String PREF_KEY_SHOW_DETAIL_SHARE_TUTORIAL_COUNT = "show_detail_share_tutorial_count ";
    private static final String PREF_KEY_SHOW_MAIN_ACTIVITIES_IDS = "share_show_main_activities_ids";
    private static final String PREF_KEY_SHOW_USER_GUIDE_LINE_INFO = "share_show_user_guide_line_info";
    private static final String PREF_KEY_CONFIG_INITIALIZED = "config_initialized";

    /**
     * Every accessor in this class reads and writes only this news_pref file, which is opened in
     * private mode.
     */
    private SharedPreferences prefs;

    public NewsPreferences(Context ctx) {
        super(ctx);
        prefs = ctx.getSharedPreferences("news_pref", Context.MODE_PRIVATE);
    }

    public void saveCloudConfig(String json) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Pref_Key_News_Cloud_Config, json);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    public String getCloudConfig() {
        // Returns null until a config has been saved.
        return prefs.getString(Pref_Key_News_Cloud_Config, null);
    }

    /**
     * Callers choose the key, so passing one of the constant names above would overwrite that
     * setting.
     */
    public void saveString(String key, String content) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, content);
        editor.commit();
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void setHasNewChannel(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_KEY_HAS_NEW_CHANNEL, b);
        editor.commit();
    }

    public boolean hasNewChannel() {
        return prefs.getBoolean(PREF_KEY_HAS_NEW_CHANNEL, false);
    }

    public void setTextOrImagePattern(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_KEY_TEXT_OR_IMAGE_PATTERN, b);
        editor.commit();
    }

    public boolean isTextOrImagePattern() {
        return prefs.getBoolean(PREF_KEY_TEXT_OR_IMAGE_PATTERN, false);
    }

    public void setUpdateAlertVersion(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(UPDATE_ALERT_VERSION_KEY, versionCode);
        editor.commit();
    }

    public int getUpdateAlertVersion(Context context) {
        // The context argument is not read, and -1 means no version has been stored.
        return prefs.getInt(UPDATE_ALERT_VERSION_KEY, -1);
    }

    public void setLoggerCreateTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(LOGGER_Create_Time_KEY, time);
        editor.commit();
    }

    public long getLoggerCreateTime() {
        // 0 means no time has been saved.
        return prefs.getLong(LOGGER_Create_Time_KEY, 0);
    }

    public void saveCurrentCountry(CountryInfo countryInfo) {
        SharedPreferences.Editor editor = prefs.edit();
        // countryInfo must not be null. Code, language and name go into one commit, so the three
        // values are stored together.
        editor.putString(PREF_KEY_COUNTRY_CODE, countryInfo.getCountryCode());
        editor.putString(PREF_KEY_LANGUAGE, countryInfo.getLanguage());
        editor.putString(PREF_KEY_COUNTRY_NAME, countryInfo.getName());
        editor.commit();
    }

    public CountryInfo getCurrentCountry() {
        CountryInfo countryInfo = new CountryInfo();
        countryInfo.setCountryCode(prefs.getString(PREF_KEY_COUNTRY_CODE, ""));
        countryInfo.setLanguage(prefs.getString(PREF_KEY_LANGUAGE, ""));
        countryInfo.setName(prefs.getString(PREF_KEY_COUNTRY_NAME, ""));
        // The id comes from the code string's hashCode, so the same code always yields the same
        // id. With nothing saved, all three fields are empty strings.
        countryInfo.setId(countryInfo.getCountryCode().hashCode());
        return countryInfo;
    }

    public CountryInfo getUpdateCountry() {
        CountryInfo countryInfo = new CountryInfo();
        countryInfo.setCountryCode(prefs.getString(PREF_KEY_UPDATE_COUNTRY_CODE, ""));
        countryInfo.setLanguage(prefs.getString(PREF_KEY_UPDATE_LANGUAGE, ""));
        countryInfo.setName(prefs.getString(PREF_KEY_UPDATE_COUNTRY_NAME, ""));
        countryInfo.setId(countryInfo.getCountryCode().hashCode());
        return countryInfo;
    }

    /**
     * Blanks the pending country rather than removing its keys, so getUpdateCountry then returns a
     * CountryInfo with empty fields, not null.
     */
    public void clearUpdateCountry() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_UPDATE_COUNTRY_CODE, "");
        editor.putString(PREF_KEY_UPDATE_LANGUAGE, "");
        editor.putString(PREF_KEY_UPDATE_COUNTRY_NAME, "");
        editor.commit();
    }

    public void saveUpdateCountry(CountryInfo countryInfo) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_UPDATE_COUNTRY_CODE, countryInfo.getCountryCode());
        editor.putString(PREF_KEY_UPDATE_LANGUAGE, countryInfo.getLanguage());
        editor.putString(PREF_KEY_UPDATE_COUNTRY_NAME, countryInfo.getName());
        editor.commit();
    }

    public void setActivityId(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_ACTIVITY_ID, key);
        editor.commit();
    }

    public void setShowDetailShareTutorialCount(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_KEY_SHOW_DETAIL_SHARE_TUTORIAL_COUNT, count);
        editor.commit();
    }

    public int getShowDetailShareTutorialCount() {
        // Returns 0 when never set; the value changes only through
        // setShowDetailShareTutorialCount.
        return prefs.getInt(PREF_KEY_SHOW_DETAIL_SHARE_TUTORIAL_COUNT, 0);
    }

    /**
     * False after the user picks another country, so the region's config counts as not set up.
     */
    public void setConfigInitialized(boolean initialized) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PREF_KEY_CONFIG_INITIALIZED, initialized);
        editor.commit();
    }

    public List<ActivitiesInfo> getShowMainActivities() {
        String jsonString = prefs.getString(PREF_KEY_SHOW_MAIN_ACTIVITIES_IDS, null);
        // ActionParser receives null when no list has been stored yet.
        return ActionParser.parseList(jsonString);
    }

    public void addShowMainActivity(ActivitiesInfo activitiesInfo) {
        List<ActivitiesInfo> activitiesInfos;
        String jsonString = prefs.getString(PREF_KEY_SHOW_MAIN_ACTIVITIES_IDS, null);
        activitiesInfos = ActionParser.parseList(jsonString);
        // A null result from the parser starts a fresh list, so the first add still succeeds.
        if (activitiesInfos == null) {
            activitiesInfos = new ArrayList<ActivitiesInfo>();
        }
        // The entry is appended without a duplicate check, and the whole list is serialised back
        // to JSON and rewritten.
        activitiesInfos.add(activitiesInfo);
        jsonString = ActionParser.toJsonArray(activitiesInfos);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_SHOW_MAIN_ACTIVITIES_IDS, jsonString);
        editor.commit();
    }

    public List<String> getShowUserGuideLines() {
        String js = prefs.getString(PREF_KEY_SHOW_USER_GUIDE_LINE_INFO, null);
        // A null or empty stored value gives a new empty list, never null, so callers can add to
        // the result directly.
        if (TextUtils.isEmpty(js)) {
            return new ArrayList<String>();
        }

        ArrayList<String> mStringList = new ArrayList<String>();
        // Stored text has the form "_#_a_#_b". Splitting gives "", "a" and "b", and the leading
        // empty piece is dropped below.
        List<String> strlist = Arrays.asList(new String(js).split("_#_"));
        for (String st : strlist) {
            // Empty pieces and repeats are skipped, and first-seen order is kept.
            if (!TextUtils.isEmpty(st) && !mStringList.contains(st))
                mStringList.add(st);
        }
        return mStringList;
    }

    public void addShowUserGuideLine(String tabId) {
        List<String> stringList = getShowUserGuideLines();
        // the stored list is already free of duplicates
        if (!stringList.contains(tabId)) {
            stringList.add(tabId);
        }
        // Every ID is prefixed with the separator, so adding "b" to ["a"] stores "_#_a_#_b". An ID
        // that contains "_#_" would be split apart on the next read.
        StringBuilder builder = new StringBuilder();
        for (String tab : stringList) {
            builder.append("_#_");
            builder.append(tab);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_SHOW_USER_GUIDE_LINE_INFO, builder.toString());
        editor.commit();
    }

    /**
     * Returns the empty string when no activity id has been set.
     */
    public String getActivityId() {
        return prefs.getString(PREF_KEY_ACTIVITY_ID, "");
    }
}
