/*
 * Answers the Bundle calls that NewsPrefClient sends through ContentResolver.call, keeping every
 * value in the private SharedPreferences file news_pref. call picks a case by method name. Save
 * cases read KEY and VALUE from extras, commit synchronously and return null. Get cases read KEY,
 * plus DEFAULT_VALUE where it is sent, and return a new Bundle holding the answer under VALUE.
 * Push message ids are kept as an append-only indexed list through saveIdList and loadIdList. Only
 * call does work; the table-style operations return null or 0.
 */
package com.dalneno.android.news.store;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalneno.base.android.mob.bean.NewsItem;
import com.dalneno.base.android.mob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PrefManagerProvider extends ContentProvider{

    private SharedPreferences prefs;

    @Override
    public boolean onCreate() {
        // Opened once here; every case of call and both id-list helpers read and write this same
        // file.
        prefs = getContext().getSharedPreferences("news_pref", Context.MODE_PRIVATE);
        return false;
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Stays null for save cases and for any method name not matched below, and that null is
        // what the caller receives.
        Bundle bundle = null;
        switch (method){
            case "saveMsgPullCycle":{
                String key = extras.getString(NewsPrefClient.KEY);
                String value = extras.getString(NewsPrefClient.VALUE);
                // Cycles are stored as strings and parsed only when read.
                prefs.edit().putString(key, value).commit();
                break;
            }
            case "getMsgPullCycle":{
                String key = extras.getString(NewsPrefClient.KEY);
                String defaultValue = extras.getString(NewsPrefClient.DEFAULT_VALUE);
                String value = prefs.getString(key, defaultValue);
                // An unset key with the client's null default, or an empty string, gives 30; a
                // stored "15" gives 15, and a non-numeric string makes parseInt throw
                // NumberFormatException.
                int result = StringUtils.isEmpty(value) ? 30 : Integer.parseInt(value);
                bundle = new Bundle();
                bundle.putInt(NewsPrefClient.VALUE, result);
                break;
            }
            case "saveMsgSourceCycle":{
                String key = extras.getString(NewsPrefClient.KEY);
                String value = extras.getString(NewsPrefClient.VALUE);
                prefs.edit().putString(key, value).commit();
                break;
            }
            case "getMsgSourceCycle":{
                String key = extras.getString(NewsPrefClient.KEY);
                String defaultValue = extras.getString(NewsPrefClient.DEFAULT_VALUE);
                String value = prefs.getString(key, defaultValue);
                // Same parsing as the pull cycle, with 48 for an empty or missing entry.
                int result = StringUtils.isEmpty(value) ? 48 : Integer.parseInt(value);
                bundle = new Bundle();
                bundle.putInt(NewsPrefClient.VALUE, result);
                break;
            }
            case "savePushSwitch": {
                String key = extras.getString(NewsPrefClient.KEY);
                boolean value = extras.getBoolean(NewsPrefClient.VALUE);
                prefs.edit().putBoolean(key, value).commit();
                break;
            }
            case "getPushSwitch": {
                String key = extras.getString(NewsPrefClient.KEY);
                // getBoolean on extras gives false if no default was sent; NewsPrefClient's
                // getters send true.
                boolean defaultValue = extras.getBoolean(NewsPrefClient.DEFAULT_VALUE);
                boolean value = prefs.getBoolean(key, defaultValue);
                bundle = new Bundle();
                bundle.putBoolean(NewsPrefClient.VALUE, value);
                break;
            }
            case "savePullMessageTime": {
                String key = extras.getString(NewsPrefClient.KEY);
                long value = extras.getLong(NewsPrefClient.VALUE);
                prefs.edit().putLong(key, value).commit();
                break;
            }
            case "getPullMessageTime": {
                String key = extras.getString(NewsPrefClient.KEY);
                // The default arrives as an int and widens to long here; with no default in
                // extras, getInt gives 0, so an unsaved time reads as 0.
                int defaultValue = extras.getInt(NewsPrefClient.DEFAULT_VALUE);
                long value = prefs.getLong(key, defaultValue);
                bundle = new Bundle();
                bundle.putLong(NewsPrefClient.VALUE, value);
                break;
            }
            case "saveSourceMessageTime": {
                String key = extras.getString(NewsPrefClient.KEY);
                long value = extras.getLong(NewsPrefClient.VALUE);
                prefs.edit().putLong(key, value).commit();
                break;
            }
            case "getSourceMessageTime": {
                String key = extras.getString(NewsPrefClient.KEY);
                int defaultValue = extras.getInt(NewsPrefClient.DEFAULT_VALUE);
                long value = prefs.getLong(key, defaultValue);
                bundle = new Bundle();
                bundle.putLong(NewsPrefClient.VALUE, value);
                break;
            }
            case "saveLastPushMessageTime": {
                String key = extras.getString(NewsPrefClient.KEY);
                long value = extras.getLong(NewsPrefClient.VALUE);
                prefs.edit().putLong(key, value).commit();
                break;
            }
            case "getLastPushMessageTime":{
                String key = extras.getString(NewsPrefClient.KEY);
                int defaultValue = extras.getInt(NewsPrefClient.DEFAULT_VALUE);
                long value = prefs.getLong(key, defaultValue);
                bundle = new Bundle();
                bundle.putLong(NewsPrefClient.VALUE, value);
                break;
            }
            case "savePushMsgBeanArray":{
                String key = extras.getString(NewsPrefClient.KEY);
                // Unchecked cast of the list the client put with putSerializable; saveIdList keeps
                // only each item's id.
                List<NewsItem> list = (List<NewsItem>) extras.getSerializable(NewsPrefClient.VALUE);
                saveIdList(key,list);
                break;
            }
            case "getSavedPushMsgIdArray":{
                // The key is fixed rather than taken from extras; it is the same name
                // NewsPrefClient saves under, so reads and writes meet.
                String key = "SAVE_PUSH_MSG_ID";
                long[] value = loadIdList(key);
                bundle = new Bundle();
                bundle.putLongArray(NewsPrefClient.VALUE, value);
                break;
            }

            case "savePushMessageDesktopTipsTime":{
                String key = extras.getString(NewsPrefClient.KEY);
                long value = extras.getLong(NewsPrefClient.VALUE);
                prefs.edit().putLong(key, value).commit();
                break;
            }
            case "isCanShowPushDesktopTips":{
                String key = extras.getString(NewsPrefClient.KEY);
                // A never-saved time reads as 0, which makes the elapsed time huge and the answer
                // true.
                long value1 = prefs.getLong(key, 0);
                long time = System.currentTimeMillis() - value1;
                // One day is 24*60*60*1000 = 86,400,000 ms, within int range. A time saved 10
                // hours ago makes value true and the reply false; one saved 30 hours ago gives the
                // reply true.
                boolean value = time < 24*60*60*1000;
                bundle = new Bundle();
                bundle.putBoolean(NewsPrefClient.VALUE, !value);
                break;
            }
            case "saveUnReadPushMessageCount":{
                String key = extras.getString(NewsPrefClient.KEY);
                int value = extras.getInt(NewsPrefClient.VALUE);
                prefs.edit().putInt(key, value).commit();
                break;
            }
            case "getUnReadPushMessageCount":{
                String key = extras.getString(NewsPrefClient.KEY);
                // A missing count reads as 0.
                int value = prefs.getInt(key, 0);
                bundle = new Bundle();
                bundle.putInt(NewsPrefClient.VALUE, value);
                break;
            }
            case "saveStickPushSwitch":{
                String key = extras.getString(NewsPrefClient.KEY);
                boolean value = extras.getBoolean(NewsPrefClient.VALUE);
                prefs.edit().putBoolean(key, value).commit();
                break;
            }
            case "getStickPushSwitch":{
                String key = extras.getString(NewsPrefClient.KEY);
                boolean defaultValue = extras.getBoolean(NewsPrefClient.DEFAULT_VALUE);
                boolean value = prefs.getBoolean(key, defaultValue);
                bundle = new Bundle();
                bundle.putBoolean(NewsPrefClient.VALUE, value);
                break;
            }
        }
        return bundle;
    }

    public boolean saveIdList(String key, List<? extends NewsItem> idList){
        // 将SharedPreferences 对象转换为编辑器对象editor
        SharedPreferences.Editor editor = prefs.edit();
        // Appends after the existing entries: with 3 ids stored under SAVE_PUSH_MSG_ID and 2 new
        // items, offset is 3 and limit is 5, the ids go to SAVE_PUSH_MSG_ID_3 and
        // SAVE_PUSH_MSG_ID_4, and SAVE_PUSH_MSG_ID_size becomes 5.
        int offset = getSize(sizeKey(key));
        int limit = offset + idList.size();
        editor.putInt(sizeKey(key), limit);
        // An empty list writes no entries and only rewrites the unchanged size.
        for (int i = offset, j = 0; i < limit; ++i, j++) {
            editor.remove(indexedKey(key, i)).putLong(indexedKey(key, i), idList.get(j).getId());
        }
        // Returns whether commit wrote the changes to storage.
        return editor.commit();
    }


    /**
     * 读取保存的id列表（去重）
     */

    public long[] loadIdList(String key) {
        // Entries are read in index order, and a repeated id is kept only at its first position,
        // so stored 7, 9, 7 gives [7, 9]; a missing index reads as -1.
        List<Long> idList = new ArrayList<>();
        idList.clear();
        int size = getSize(sizeKey(key));
        for (int i = 0; i < size; i++) {
            String entryId = indexedKey(key, i);
            Long value = prefs.getLong(entryId, -1L);
            if (!idList.contains(value)) {
                idList.add(value);
            }
        }
        // Copies the boxed list into a primitive array for putLongArray; zero stored entries give
        // an empty array.
        final int count = idList.size();
        long[] ids = new long[count];
        for (int i = 0; i < count; ++i) {
            ids[i] = idList.get(i);
        }
        return ids;
    }


    private int getSize(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * The two key helpers turn key SAVE_PUSH_MSG_ID into SAVE_PUSH_MSG_ID_size for the count and
     * SAVE_PUSH_MSG_ID_0 for the first id.
     */
    private String sizeKey(String key) {
        return key + "_size";
    }

    private String indexedKey(String key, int index) {
        return key + "_" + index;
    }


    /**
     * No cursor data is offered; each table-style operation below returns null or 0.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
