/*
 * Stores and reads news channel rows in the news_channel table of the database opened by
 * NewsDbHelper. Insert and update copy every NewsChannel field into ContentValues under the
 * helper's column names. Queries return each row as a map from column name to string. Every public
 * method is synchronized on the DAO instance and takes its handle from getWritableDatabase,
 * because the helper throws on getReadableDatabase. Insert, update and query close the handle in
 * finally, and clearing the table also resets its AUTOINCREMENT counter.
 */
package com.dalneno.android.contentsdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.base.android.mob.AMApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsChannelDao {

    /**
     * Each operation asks this helper for a database handle instead of keeping one in a field.
     */
    private NewsDbHelper dbHelper;

    public NewsChannelDao(AMApplication ctx) {
        dbHelper = new NewsDbHelper(ctx);
    }

    /**
     * 新增资讯频道
     */
    public synchronized boolean insertChannel(NewsChannel chl) {
        // Returns true only when SQLite reports a new row id; any exception, including the
        // NullPointerException from a null chl, is swallowed and leaves the result false.
        SQLiteDatabase db = null;
        boolean b = false;
        try {
            db = dbHelper.getWritableDatabase();
            // The _id primary key is not set here, so SQLite assigns the next AUTOINCREMENT value.
            ContentValues values = new ContentValues();
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_NAME, chl.getName());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ID, chl.getChannelId());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ORDER, chl.getOrderId());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_SELECTED, chl.getSelected());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_IS_NEW, chl.getIsNewTag());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_AD, chl.getAdPlaces());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_COUNTRY, chl.getCountry());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_UNIQUE_ID, chl.getUniqueId());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ALERT, chl.getAlert());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_TAB_TYPE, chl.getTabType());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_FORCE_LOCK, chl.getForceLock());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ICON, chl.getIconUrl());
            // insert returns -1 on failure and the rowid of the new row otherwise.
            if (db.insert(NewsDbHelper.NEWS_CHANNEL_TABLE_NAME, null, values) != -1) {
                b = true;
            }
        }
        catch (Exception e) {
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
        return b;
    }

    /**
     * Writes all channel fields to every row matching where and whereArgs, and returns true when
     * at least one row was affected. A null where applies to the whole table, and any exception
     * yields false.
     */
    public synchronized boolean updateChannel(NewsChannel chl, String where, String[] whereArgs) {
        boolean b = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_NAME, chl.getName());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ID, chl.getChannelId());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ORDER, chl.getOrderId());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_SELECTED, chl.getSelected());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_IS_NEW, chl.getIsNewTag());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_AD, chl.getAdPlaces());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_COUNTRY, chl.getCountry());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_UNIQUE_ID, chl.getUniqueId());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ALERT, chl.getAlert());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_TAB_TYPE, chl.getTabType());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_ICON, chl.getIconUrl());
            values.put(NewsDbHelper.NEWS_CHANNEL_COLUMN_FORCE_LOCK, chl.getForceLock());
            int i = db.update(NewsDbHelper.NEWS_CHANNEL_TABLE_NAME, values, where, whereArgs);
            if (i > 0) {
                b = true;
            }
        }
        catch (Exception e) {
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
        return b;
    }

    /**
     * 查询资讯频道
     */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, String>> queryChannels(String sqlWhere, String[] selectionArgs) {
        List<Map<String, String>> list;
        // Rows added before an exception stay in the list, so a failure returns a partial or empty
        // list rather than null.
        list = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = null;
        Cursor c = null;
        int colCount;
        String strField;
        String value;
        Map<String, String> dataMap;
        try {
            // Queries also use the writable handle because NewsDbHelper throws on
            // getReadableDatabase.
            db = dbHelper.getWritableDatabase();
            // A null column array selects every column, including _id. No ORDER BY is given, so
            // callers that need a fixed order must sort the maps themselves.
            c = db.query(false, NewsDbHelper.NEWS_CHANNEL_TABLE_NAME, null, sqlWhere, selectionArgs, null, null, null, null);
            colCount = c.getColumnCount();
            while (c.moveToNext()) {
                dataMap = new HashMap<String, String>();
                for (int i = 0; i < colCount; i++) {
                    strField = c.getColumnName(i);
                    // Each value is read as text, and a NULL such as a missing icon becomes the
                    // empty string, so the map never holds null values.
                    value = c.getString(c.getColumnIndex(strField));
                    if (value == null) {
                        value = "";
                    }
                    dataMap.put(strField, value);
                }
                list.add(dataMap);
            }
        }
        catch (Exception e) {
        }
        finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Returns the number of deleted rows, or -1 after an exception so that callers can tell a
     * failure apart from zero matches.
     */
    public synchronized int deleteChannels(String sqlWhere, String[] selectionArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.delete(NewsDbHelper.NEWS_CHANNEL_TABLE_NAME, sqlWhere, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Deletes every row and then resets the sequence, so the next insert gets _id 1 again. Unlike
     * the other methods, exceptions from either statement reach the caller.
     */
    public synchronized void clearChannels() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM " + NewsDbHelper.NEWS_CHANNEL_TABLE_NAME + ";");
        resetSequence();
    }

    private synchronized void resetSequence() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // sqlite_sequence keeps the last AUTOINCREMENT value for each table. Its row for this
        // table exists only after an insert, and until then this update matches nothing.
        db.execSQL("update sqlite_sequence set seq=0 where name='" + NewsDbHelper.NEWS_CHANNEL_TABLE_NAME + "'");
    }
}
