/*
 * Opens the local SQLite database as soon as it is constructed, through TestDbOpenHelper, and
 * keeps the writable handle along with the device config read from the AMApplication singleton.
 * Construction therefore needs AMApplication.getInstance() to be ready, and on first use it may
 * create the database file and run the schema setup.
 */
package com.dalneno.base.android.mob.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.config.DeviceConfig;

/**
 * 本地DB管理
 *
 */
public class LocalDbManager {

    public static final String TAG = "a";

    private final Context context;
    private DeviceConfig deviceConfig;
    private SQLiteDatabase database;
    private TestDbOpenHelper dbHelper;

    public LocalDbManager(Context context) {
        this.context = context;
        this.deviceConfig = AMApplication.getInstance().getDeviceConfig();

        this.dbHelper = new TestDbOpenHelper(this.context);
        // getWritableDatabase is required because the helper throws on getReadableDatabase.
        this.database = dbHelper.getWritableDatabase();

    }
}
