package com.dalneno.android.news.store;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.ActivitiesInfo;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.busybox.preference.StartInfoPrefs;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.NewsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewsPrefClient extends StartInfoPrefs {

    /**
     * These Bundle keys are shared with PrefManagerProvider, which reads the same constants from
     * extras and writes its replies under VALUE.
     */
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String DEFAULT_VALUE = "default_value";
    private Uri providerUri;
    private NewsApplication application;

    public NewsPrefClient(AMApplication application) {
        super(application);
        // The cast requires the given application to be a NewsApplication; any other AMApplication
        // throws ClassCastException here.
        this.application = (NewsApplication) application;
        providerUri = Uri.parse(String.format(Locale.ENGLISH, "content://%s.provider",application.getPackageName()));

    }

    /**
     * Stored in the inherited prefs, not through the provider.
     */
    private static final String PREF_HIDE_COUNTRY_BTN = "hide_country_btn";


    public void setPushSwitch(boolean push) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "push_switch");
        bundle.putBoolean(VALUE, push);
        application.getContentResolver().call(providerUri, "savePushSwitch", null, bundle);
    }

    public boolean isPushSwitch() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "push_switch");
        // The fallback true is sent along, so the switch reads as on until setPushSwitch(false)
        // has been called.
        bundle.putBoolean(DEFAULT_VALUE, true);
        Bundle wrapper = application.getContentResolver().call(providerUri, "getPushSwitch", null, bundle);
        return wrapper.getBoolean(VALUE);
    }

    public void setStickPushSwitch(boolean isPush) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "stick_push_switch");
        bundle.putBoolean(VALUE, isPush);
        application.getContentResolver().call(providerUri, "saveStickPushSwitch", null, bundle);
    }

    public boolean isStickPushSwitch() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "stick_push_switch");
        bundle.putBoolean(DEFAULT_VALUE, true);
        Bundle wrapper = application.getContentResolver().call(providerUri, "getStickPushSwitch", null, bundle);
        return wrapper.getBoolean(VALUE);
    }

    public void setPullMessageCycle(String value){
        Bundle bundle = new Bundle();
        // The cycle is stored as a String and parsed to int only when read, so a non-numeric value
        // saved here makes the provider's parse throw on the next get.
        bundle.putString(KEY, "PULL_MESSAGE_CYCLE");
        bundle.putString(VALUE, value);
        application.getContentResolver().call(providerUri, "saveMsgPullCycle", null, bundle);
    }

    public int getPullMessageCycle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "PULL_MESSAGE_CYCLE");
        // The null fallback makes the provider see an empty value when nothing was saved, and it
        // then answers 30; a saved "15" comes back as 15.
        bundle.putString(DEFAULT_VALUE, null);
        Bundle wrapper = application.getContentResolver().call(providerUri, "getMsgPullCycle", null, bundle);
        return wrapper.getInt(VALUE);
    }

    public void setSourceMessageCycle(String value){
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SCOURCE_MESSAGE_CYCLE");
        bundle.putString(VALUE, value);
        application.getContentResolver().call(providerUri, "saveMsgSourceCycle", null, bundle);
    }
    public int getSourceMessageCycle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SCOURCE_MESSAGE_CYCLE");
        // Same scheme as the pull cycle, but the provider answers 48 for an empty or missing
        // value.
        bundle.putString(DEFAULT_VALUE, null);
        Bundle wrapper = application.getContentResolver().call(providerUri, "getMsgSourceCycle", null, bundle);
        return wrapper.getInt(VALUE);
    }

    public void setPullMessageTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "PULL_MESSAGE_TIME");
        bundle.putLong(VALUE, time);
        application.getContentResolver().call(providerUri, "savePullMessageTime", null, bundle);
    }

    public long getPullMessageTime() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "PULL_MESSAGE_TIME");
        // The fallback is sent as an int, which the provider reads back with getInt and widens to
        // long, so an unsaved time reads as 0.
        bundle.putInt(DEFAULT_VALUE, 0);
        Bundle wrapper = application.getContentResolver().call(providerUri, "getPullMessageTime", null, bundle);
        return wrapper.getLong(VALUE);
    }

    public void setSourceMessageTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SCOURCE_MESSAGE_TIME");
        bundle.putLong(VALUE, time);
        application.getContentResolver().call(providerUri, "saveSourceMessageTime", null, bundle);
    }

    public long getSourceMessageTime() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SCOURCE_MESSAGE_TIME");
        bundle.putInt(DEFAULT_VALUE, 0);
        Bundle wrapper = application.getContentResolver().call(providerUri, "getSourceMessageTime", null, bundle);
        return wrapper.getLong(VALUE);
    }

    public void setLastPushTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "LAST_PUSH_TIME");
        bundle.putLong(VALUE, time);
        application.getContentResolver().call(providerUri, "saveLastPushMessageTime", null, bundle);
    }

    public long getLastPushTime() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "LAST_PUSH_TIME");
        bundle.putInt(DEFAULT_VALUE, 0);
        Bundle wrapper = application.getContentResolver().call(providerUri, "getLastPushMessageTime", null, bundle);
        return wrapper.getLong(VALUE);
    }

    /**
     * 保存推送过来的消息到本地
     */
    public void addPushMessage(NewsItem item) {
        // A single item is wrapped in a one-element list so it reuses setPushMessages, which
        // appends to the stored ids rather than replacing them.
        List<NewsItem> itemList = new ArrayList<>();
        itemList.add(item);
        setPushMessages(itemList);
    }

    /**
     * 保存推送消息到本地
     */
    public void setPushMessages(List<? extends NewsItem> items) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SAVE_PUSH_MSG_ID");
        // The list is cast to Serializable to fit in the Bundle, so callers must pass a
        // serializable List such as ArrayList. The provider keeps only each item's id, appended
        // after the ids already saved.
        bundle.putSerializable(VALUE, (Serializable) items);
        application.getContentResolver().call(providerUri, "savePushMsgBeanArray", null, bundle);
    }


    /**
     * 获取本地保存的推送消息id
     */
    public List<Long> getSavedPushMsgIds() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SAVE_PUSH_MSG_ID");
        Bundle wrapper = application.getContentResolver().call(providerUri, "getSavedPushMsgIdArray", null, bundle);
        // The provider returns the ids deduplicated in first-saved order; an empty array gives an
        // empty list.
        long[] value = wrapper.getLongArray(VALUE);
        List<Long> ids = new ArrayList<>();
        for(long id:value){
            ids.add(id);
        }
       return ids;
    }

    public void setPushMessageDesktopTipsTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SAVE_PUSH_MSG_DESKTOP_TIPS");
        bundle.putLong(VALUE, time);
        application.getContentResolver().call(providerUri, "savePushMessageDesktopTipsTime", null, bundle);
    }

    public boolean canShowPushDesktopTips() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SAVE_PUSH_MSG_DESKTOP_TIPS");
        // The provider answers true once at least 24 hours have passed since the time saved by
        // setPushMessageDesktopTipsTime, and also when no time was ever saved.
        Bundle wrapper = application.getContentResolver().call(providerUri, "isCanShowPushDesktopTips", null, bundle);
        return wrapper.getBoolean(VALUE);
    }

    /**
     * 设置未读推送消息数
     */
    public void setUnreadPushMessageCount(int unreadCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SAVE_UNREAD_PUSH_MSG_COUNT");
        bundle.putInt(VALUE, unreadCount);
        application.getContentResolver().call(providerUri, "saveUnReadPushMessageCount",null,bundle);
    }

    /**
     * 获取未读推送消息个数
     */
    public int getUnreadPushMessageCount() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, "SAVE_UNREAD_PUSH_MSG_COUNT");
        // The provider falls back to 0 when no count has been saved.
        Bundle wrapper = application.getContentResolver().call(providerUri, "getUnReadPushMessageCount", null, bundle);
        return wrapper.getInt(VALUE);
    }

    public boolean isHideCountryButton() {
        return this.prefs.getBoolean(PREF_HIDE_COUNTRY_BTN, false);
    }

    public void toggleHideCountryButton() {
        // Writes the negation of the current value, so two calls restore the original state; with
        // the default false, the first call stores true.
        boolean value = prefs.getBoolean(PREF_HIDE_COUNTRY_BTN, false);
        prefs.edit().putBoolean(PREF_HIDE_COUNTRY_BTN,!value).commit();
    }
    public String getPreference(String key){
        // A missing key gives an empty string.
        return prefs.getString(key,"");
    }

    /* 系统消息最后一条记录id */
    public String getSystemInformsLastId() {
        // Defaults to "0" when no id has been saved.
        return prefs.getString("system_informs_last_id", "0");
    }

    public void setSystemInformsLastId(String id) {
        prefs.edit().putString("system_informs_last_id", id).commit();
    }

    /* 是否开启推送通知   */
    public boolean isNotificationEnable() {
        return prefs.getBoolean("is_notification_enable", true);
    }
    public void setNotificationEnable(boolean enable) {
       prefs.edit().putBoolean("is_notification_enable",enable).commit();
    }
    /**
     * 以 "owner:count" 的形式保存到 name 对应的项
     */
    public void saveValueWithCount(String name, String owner, int count) {
        // Owner and count are joined with a colon, so owner "home" and count 3 store "home:3";
        // getCountForOwner splits on that colon.
        prefs.edit().putString(name, owner + ":" + count).commit();
    }

    /**
     * 获取 name 对应项中 owner 的计数
     *
     * @param name  保存项的键
     * @param owner 计数所属者；与保存的不一致或无记录时重置为0
     * @return 计数
     */
    public int getCountForOwner(String name, String owner) {
        String value = prefs.getString(name, "");
        if (!TextUtils.isEmpty(value)) {
            // An owner that itself contains a colon splits into extra parts, so arr[0] never
            // equals it and its count is reset on each read.
            String[] arr = value.split(":");
            // For example, stored "home:3" with owner "home" returns 3; with owner "feed", the
            // entry is overwritten with "feed:0" and 0 is returned.
            if (arr[0].equals(owner)) {
                return Integer.valueOf(arr[1]);
            } else {
                saveValueWithCount(name, owner, 0);
            }
        } else {
            // No entry yet: stores this owner with count 0, and 0 is returned below.
            saveValueWithCount(name, owner, 0);
        }
        return 0;
    }

    public boolean isShowNewUserDialog(){
        // False until markNewUserDialogShown stores true; no method here resets it.
        return prefs.getBoolean("pref_show_new_user_dialog",false);
    }

    public void markNewUserDialogShown(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_show_new_user_dialog", true);
        editor.commit();
    }

    public boolean isLoggedIn(){
        // Becomes true only through markLoggedIn; no method here clears it.
        return prefs.getBoolean("pref_have_login",false);
    }

    public void markLoggedIn(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("pref_have_login", true);
        editor.commit();
    }

    /* 云配置允许切换国家(regionUpdate) */
    public void setCloudConfigEnabled(boolean enabled) {
        // canSwitchCountry reads this same key, and it defaults to false when never set.
        prefs.edit().putBoolean("pref_can_switch_country", enabled).commit();
    }

    public boolean canSwitchCountry() {
        return prefs.getBoolean("pref_can_switch_country", false);
    }

    /* 收藏红点：首次收藏前为true */
    public boolean hasRedFlag() {
        // Starts true and stays true until clearRedFlag writes false.
        return prefs.getBoolean("pref_favourite_red_flag", true);
    }

    public void clearRedFlag() {
        prefs.edit().putBoolean("pref_favourite_red_flag", false).commit();
    }

    /* 推送设置弹窗：关闭后不再弹出 */
    public boolean isPushSettingDialogEnabled() {
        // Defaults to true; setPushSettingDialogShowing(false) turns it off.
        return prefs.getBoolean("pref_push_setting_dialog", true);
    }

    public void setPushSettingDialogShowing(boolean showing) {
        prefs.edit().putBoolean("pref_push_setting_dialog", showing).commit();
    }

    /* 国家切换后需重新加载 */
    public void markDirty(boolean dirty) {
        // Only writes pref_country_dirty; no method here reads it.
        prefs.edit().putBoolean("pref_country_dirty", dirty).commit();
    }

    /* 云活动弹层(subActivities)：记录已展示的活动名，同一活动只弹一次 */
    public void markCloudActivityShown() {
        // Looks up the current sub-activity in the cloud config cache; when there is none, nothing
        // is written and any previously stored name stays.
        ActivitiesInfo info = application.getContentModule().getCloudConfigCache().getChannelBean().getSubActivitiesInfo();
        if (info != null) {
            prefs.edit().putString("pref_cloud_activity_shown", info.getName()).commit();
        }
    }

    /**
     * True when the current cloud activity was already shown (see markCloudActivityShown).
     */
    public boolean isPartnerChannel() {
        ActivitiesInfo info = application.getContentModule().getCloudConfigCache().getChannelBean().getSubActivitiesInfo();
        // False when there is no current activity, its name is null, or no name has been stored,
        // since the null default never equals a name; for example, stored "promoA" with current
        // "promoA" gives true.
        return info != null && info.getName() != null && info.getName().equals(prefs.getString("pref_cloud_activity_shown", null));
    }
}
