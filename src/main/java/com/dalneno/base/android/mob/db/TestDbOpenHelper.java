/*
 * Defines the SQLite database file and its schema at version 1. onCreate makes one table when the
 * file is first created, and onUpgrade only logs. Reads must go through getWritableDatabase,
 * because getReadableDatabase throws. close logs a warning, then closes and swallows any exception
 * from the close.
 */
package com.dalneno.base.android.mob.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalneno.base.android.mob.DebugLog;

public class TestDbOpenHelper extends SQLiteOpenHelper {

    public final static String TAG = "b";


    public TestDbOpenHelper(Context context) {
        // The file name and version 1 decide when onCreate or onUpgrade runs; raising the version
        // calls onUpgrade, which changes nothing in the schema.
        super(context, "testdb.db", null, 1); //数据库最终是在 /data/data/package_name/databases/ 目录下
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (DebugLog.enabled) {
            DebugLog.e(TAG, "oncreate db: testdb.db");
        }

        // With AUTOINCREMENT, ids of deleted rows are not reused; size is stored as REAL.
        String sql = "CREATE TABLE demo_test_db (_id INTEGER PRIMARY KEY AUTOINCREMENT,pname TEXT,version_code INTEGER,size REAL)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (DebugLog.enabled) {
            DebugLog.e(TAG, "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        }
    }

    /**
     * 重写getReadableDatabase()方法，避免掉用getReadableDatabase()
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Throwing here forces every caller onto getWritableDatabase, which is the path
        // LocalDbManager uses.
        throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
    }


    @Override
    public synchronized void close() {
        if (DebugLog.enabled) {
            DebugLog.e(TAG, "！！！！！！你确信要怎么做吗？由于使用了单例的设计，数据连接在Application的onTerminate方法会执行关闭。");
        }

        try {
            super.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
