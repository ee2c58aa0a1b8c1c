/*
 * Opens the news.db SQLite database at schema version 6 and defines the news_channel table and the
 * column names that NewsChannelDao writes and reads. onCreate builds the full current table on a
 * fresh install. onUpgrade adds the missing columns step by step from an older version.
 * getReadableDatabase is blocked so every caller goes through getWritableDatabase, and close logs
 * a warning before it closes.
 */
package com.dalneno.android.contentsdk.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;

public class NewsDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, so a new column needs both an entry in
     * CREATE TABLE and a matching upgrade case.
     */
    private static final int DB_Version = 6;
    private static final String DB_Name = "news.db";

    public static final String NEWS_CHANNEL_TABLE_NAME = "news_channel"; // 频道表名

    // -----------------------------资讯频道表字段----------------------------------
    public static final String NEWS_CHANNEL_COLUMN_ID = "id";// 频道ID
    public static final String NEWS_CHANNEL_COLUMN_NAME = "name";// 频道名称
    public static final String NEWS_CHANNEL_COLUMN_ICON = "icon";
    public static final String NEWS_CHANNEL_COLUMN_ORDER = "orderId";// 排列顺序
    public static final String NEWS_CHANNEL_COLUMN_SELECTED = "selected";// 去选中状态
    public static final String NEWS_CHANNEL_COLUMN_AD = "adplaces";// 广告位
    public static final String NEWS_CHANNEL_COLUMN_COUNTRY = "country";// 频道区域
    public static final String NEWS_CHANNEL_COLUMN_IS_NEW = "isnew";// 是否是新频道
    public static final String NEWS_CHANNEL_COLUMN_UNIQUE_ID = "uniqueid";
    public static final String NEWS_CHANNEL_COLUMN_ALERT = "alert";
    public static final String NEWS_CHANNEL_COLUMN_TAB_TYPE = "tab_type";
    public static final String NEWS_CHANNEL_COLUMN_FORCE_LOCK = "force_lock";
    // ----------------------------------------------------------------------------------

    private AMApplication application;

    public NewsDbHelper(AMApplication application) {
        super(application, DB_Name, null, DB_Version);
        this.application = application;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when news.db does not exist yet, so it must create every column of the current
        // version directly and not rely on the upgrade steps.
        if (DebugLog.enabled) DebugLog.e("DBHelp", "oncreate db: " + DB_Name);
        // 创建资讯频道表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + NEWS_CHANNEL_TABLE_NAME + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NEWS_CHANNEL_COLUMN_ID + " REAL, " +
                NEWS_CHANNEL_COLUMN_NAME + " TEXT, " +
                NEWS_CHANNEL_COLUMN_ICON + " TEXT, " +
                NEWS_CHANNEL_COLUMN_ORDER + " INTEGER, " +
                NEWS_CHANNEL_COLUMN_SELECTED + " SELECTED, " +
                NEWS_CHANNEL_COLUMN_AD + " REAL, " +
                NEWS_CHANNEL_COLUMN_COUNTRY + " INTEGER, " +
                NEWS_CHANNEL_COLUMN_IS_NEW + " INTEGER, " +
                NEWS_CHANNEL_COLUMN_UNIQUE_ID + " INTEGER, " +
                NEWS_CHANNEL_COLUMN_ALERT + " INTEGER, " +
                NEWS_CHANNEL_COLUMN_TAB_TYPE + " INTEGER, " +
                NEWS_CHANNEL_COLUMN_FORCE_LOCK + " INTEGER)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // The cases fall through, so each later migration runs too. Upgrading from 3 to 6 adds
        // tab_type, then force_lock, then icon. Each newVersion check stops the chain at the
        // target version.
        switch(oldVersion){
            case 1:
                if(newVersion <= 1)return;
                db.execSQL("ALTER TABLE " + NEWS_CHANNEL_TABLE_NAME + " ADD " +
                        NEWS_CHANNEL_COLUMN_UNIQUE_ID +" INTEGER default 0");
                // Fills the new uniqueid from the existing id; for example, a channel with id 5
                // gets 1000005.
                db.execSQL("UPDATE  " + NEWS_CHANNEL_TABLE_NAME + " SET " +
                        NEWS_CHANNEL_COLUMN_UNIQUE_ID + " = " + NEWS_CHANNEL_COLUMN_ID + " + 1000000");
            case 2:
                if (newVersion <= 2) return;
                db.execSQL("ALTER TABLE " + NEWS_CHANNEL_TABLE_NAME + " ADD " +
                        NEWS_CHANNEL_COLUMN_ALERT +" INTEGER default 0");
            case 3:
                if (newVersion <= 3) return;
                // Existing rows receive tab_type 1, while the other added integer columns default
                // to 0 and icon defaults to the empty string.
                db.execSQL("ALTER TABLE " + NEWS_CHANNEL_TABLE_NAME + " ADD " +
                        NEWS_CHANNEL_COLUMN_TAB_TYPE +" INTEGER default 1");
            case 4:
                if (newVersion <= 4) return;
                db.execSQL("ALTER TABLE " + NEWS_CHANNEL_TABLE_NAME + " ADD " +
                        NEWS_CHANNEL_COLUMN_FORCE_LOCK +" INTEGER default 0");
            case 5:
                if (newVersion <= 5) return;
                db.execSQL("ALTER TABLE " + NEWS_CHANNEL_TABLE_NAME + " ADD " +
                        NEWS_CHANNEL_COLUMN_ICON +" TEXT default ''");
            break;
            // Any other old version, including 6, only logs and leaves the schema unchanged.
            default:
                if (DebugLog.enabled) DebugLog.d("NewsDBHelper","onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Throwing here forces every access through getWritableDatabase, and NewsChannelDao
        // follows this even for read-only queries.
        throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
    }

    @Override
    public synchronized void close() {
        // The log text says the shared connection is meant to be closed when the Application
        // terminates. Errors from super.close are printed and swallowed.
        if (DebugLog.enabled) DebugLog.e("NewsDBHelper", "！！！！！！你确信要怎么做吗？由于使用了单例的设计，数据连接在Application的onTerminate方法会执行关闭。");
        try {
            super.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
