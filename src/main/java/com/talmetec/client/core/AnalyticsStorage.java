/*
 * Stores every kind of statistics record as a JSON text row in one SQLite table, tagged by a kind
 * number and read back oldest first. A send cycle calls a get* method, which takes up to a batch
 * limit of rows and puts the highest row id in the batch's stamp. After a successful upload, the
 * matching clear* method deletes that kind's rows up to the stamp, so rows written during the
 * upload survive. Daily event totals are merged into an unread row with the same key instead of
 * adding new rows. All database access goes through class-synchronized methods that share one
 * lazily opened helper.
 */
package com.talmetec.client.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmetec.client.core.model.EventRecord;
import com.talmetec.client.core.model.EventTotalRecord;
import com.talmetec.client.core.model.ExceptionRecord;
import com.talmetec.client.core.model.LoginRecord;
import com.talmetec.client.core.model.LoginRecordBatch;
import com.talmetec.client.core.model.SessionRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计记录的持久队列（SQLite）。get* 取出一批记录，批次标记为本批最后一条的序号；
 * 发送成功后 clear*(stamp) 删除该序号及之前的记录。
 */
public class AnalyticsStorage {

    private static final int KIND_LOGIN = 1;
    private static final int KIND_SESSION = 2;
    private static final int KIND_EVENT = 3;
    private static final int KIND_EVENT_TOTAL = 4;
    private static final int KIND_EXCEPTION = 5;

    /**
     * 每批最多取出的条数；超过报告的上限(900)即表示还有剩余，异常每批 100 条
     */
    private static final int BATCH_LIMIT = 1000;
    /**
     * Exception batches stop at 100 rows, while the other kinds stop at BATCH_LIMIT; the chosen
     * limit is passed to read and becomes the query's LIMIT.
     */
    private static final int EXCEPTION_BATCH_LIMIT = 100;

    /**
     * Created on the first db() call from AnalyticsApp.context and kept for the process; later
     * getWritableDatabase calls on it return the already opened database.
     */
    private static DbHelper helper;

    /**
     * 已被取出的累计事件记录的最大序号；不再在这些记录上累加
     */
    private static long eventTotalReadStamp;

    /**
     * Synchronized so two threads cannot both create a helper.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new DbHelper(AnalyticsApp.context);
        }
        return helper.getWritableDatabase();
    }

    // ---- 写入 ----

    public static void addLogin(LoginRecord r) {
        JSONObject j = new JSONObject();
        try {
            j.put("time", r.time).put("uid", r.uid).put("netMode", r.netMode).put("reinstall", r.reinstall);
        } catch (JSONException e) {
            return;
        }
        insert(KIND_LOGIN, null, j);
    }

    public static void addSession(SessionRecord r) {
        JSONObject j = new JSONObject();
        try {
            j.put("uid", r.uid).put("startTime", r.startTime).put("endTime", r.endTime);
        } catch (JSONException e) {
            return;
        }
        insert(KIND_SESSION, null, j);
    }

    public static void addEvent(EventRecord r) {
        JSONObject j = new JSONObject();
        try {
            j.put("eventId", r.eventId).put("moduleId", r.moduleId).put("uid", r.uid).put("time", r.time)
                    .put("session", r.session).put("label", r.label).put("params", r.params).put("extendData", r.extendData);
        } catch (JSONException e) {
            return;
        }
        insert(KIND_EVENT, null, j);
    }

    /**
     * 累计一次事件：尚未被取出的同一天、同一事件/模块/标签的记录只加 count
     */
    public static synchronized void addEventTotal(String eventId, int moduleId, String label, long dayTime, int count) {
        // Folds all four grouping values into one rkey string. For example, eventId "open", module
        // 2, label "home" and day 86400000 give "open|2|home|86400000"; a null label appears as
        // "null".
        String key = eventId + "|" + moduleId + "|" + label + "|" + dayTime;
        SQLiteDatabase db = db();
        // Only rows with an id above eventTotalReadStamp may be merged into. A row already handed
        // out in a batch is left alone, so a count added between the read and its clear lands in a
        // new row instead of being deleted with the sent one. Example: row 7 with count 3 is read
        // (stamp 7), a new hit inserts row 12 with count 1, and clearEventTotals(7) removes only
        // row 7.
        Cursor c = db.query("records", new String[]{"id", "data"}, "kind=? AND rkey=? AND id>?",
                new String[]{String.valueOf(KIND_EVENT_TOTAL), key, String.valueOf(eventTotalReadStamp)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                JSONObject j = new JSONObject(c.getString(1));
                // optInt gives 0 if the stored count is missing, so the sum is then just the new
                // count.
                j.put("count", j.optInt("count") + count);
                ContentValues v = new ContentValues();
                v.put("data", j.toString());
                db.update("records", v, "id=?", new String[]{String.valueOf(c.getLong(0))});
                return;
            }
            JSONObject j = new JSONObject();
            j.put("eventId", eventId).put("moduleId", moduleId).put("time", dayTime).put("label", label).put("count", count);
            // The key goes into rkey so later calls can find this row; a null label is dropped by
            // JSONObject.put and reads back as null.
            insert(KIND_EVENT_TOTAL, key, j);
        } catch (JSONException e) {
            AnalyticsLog.debug("9Analytics", "bad event total record: " + e);
        } finally {
            // Also runs after the early return that follows the update, so the cursor is closed on
            // every path.
            c.close();
        }
    }

    public static void addException(ExceptionRecord r) {
        JSONObject j = new JSONObject();
        try {
            j.put("log", r.log).put("time", r.time).put("appVersion", r.appVersion);
        } catch (JSONException e) {
            return;
        }
        insert(KIND_EXCEPTION, null, j);
    }

    /**
     * rkey is null for every kind except daily totals.
     */
    private static synchronized void insert(int kind, String key, JSONObject data) {
        ContentValues v = new ContentValues();
        v.put("kind", kind);
        v.put("rkey", key);
        v.put("data", data.toString());
        db().insert("records", null, v);
    }

    // ---- 读取 ----

    public static LoginRecordBatch getLogins() {
        LoginRecordBatch<LoginRecord> batch = new LoginRecordBatch<LoginRecord>();
        for (JSONObject j : read(KIND_LOGIN, BATCH_LIMIT, batch)) {
            LoginRecord r = new LoginRecord();
            r.time = j.optLong("time");
            // optString with a null fallback keeps absent values null instead of turning them into
            // empty text.
            r.uid = j.optString("uid", null);
            r.netMode = j.optInt("netMode");
            r.reinstall = j.optBoolean("reinstall");
            batch.records.add(r);
        }
        return batch;
    }

    public static LoginRecordBatch getSessions() {
        LoginRecordBatch<SessionRecord> batch = new LoginRecordBatch<SessionRecord>();
        for (JSONObject j : read(KIND_SESSION, BATCH_LIMIT, batch)) {
            SessionRecord r = new SessionRecord();
            r.uid = j.optString("uid", null);
            r.startTime = j.optLong("startTime");
            r.endTime = j.optLong("endTime");
            batch.records.add(r);
        }
        return batch;
    }

    public static LoginRecordBatch getEvents() {
        LoginRecordBatch<EventRecord> batch = new LoginRecordBatch<EventRecord>();
        for (JSONObject j : read(KIND_EVENT, BATCH_LIMIT, batch)) {
            EventRecord r = new EventRecord();
            r.eventId = j.optString("eventId", null);
            r.moduleId = j.optInt("moduleId");
            r.uid = j.optString("uid", null);
            r.time = j.optLong("time");
            r.session = j.optLong("session");
            r.label = j.optString("label", null);
            r.params = j.optString("params", null);
            r.extendData = j.optString("extendData", null);
            batch.records.add(r);
        }
        return batch;
    }

    public static LoginRecordBatch getEventTotals() {
        LoginRecordBatch<EventTotalRecord> batch = new LoginRecordBatch<EventTotalRecord>();
        for (JSONObject j : read(KIND_EVENT_TOTAL, BATCH_LIMIT, batch)) {
            EventTotalRecord r = new EventTotalRecord();
            r.eventId = j.optString("eventId", null);
            r.moduleId = j.optInt("moduleId");
            r.time = j.optLong("time");
            r.label = j.optString("label", null);
            r.count = j.optInt("count");
            batch.records.add(r);
        }
        return batch;
    }

    public static LoginRecordBatch getExceptions() {
        LoginRecordBatch<ExceptionRecord> batch = new LoginRecordBatch<ExceptionRecord>();
        for (JSONObject j : read(KIND_EXCEPTION, EXCEPTION_BATCH_LIMIT, batch)) {
            ExceptionRecord r = new ExceptionRecord();
            // Unlike the other readers, a missing log falls back to empty text, not null.
            r.log = j.optString("log", "");
            r.time = j.optLong("time");
            r.appVersion = j.optString("appVersion", null);
            batch.records.add(r);
        }
        return batch;
    }

    private static synchronized java.util.List<JSONObject> read(int kind, int limit, LoginRecordBatch<?> batch) {
        java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
        // Ordered by ascending id with a LIMIT, so each batch holds the oldest rows of that kind
        // and the last row read has the largest id; the (kind, id) index created in onCreate
        // covers this query.
        Cursor c = db().query("records", new String[]{"id", "data"}, "kind=?", new String[]{String.valueOf(kind)},
                null, null, "id ASC", String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                // The stamp moves on even for rows that fail to parse below, so clear deletes
                // broken rows along with the batch instead of returning them every time. An empty
                // result leaves the stamp at -1, and clearing with -1 deletes nothing because ids
                // start at 1.
                batch.stamp = c.getLong(0);
                try {
                    out.add(new JSONObject(c.getString(1)));
                } catch (JSONException e) {
                    AnalyticsLog.debug("9Analytics", "skip bad record " + c.getLong(0));
                }
            }
            // Marks every total row up to this batch as read, so addEventTotal stops merging into
            // them; Math.max keeps the mark from going back when an empty read leaves the stamp at
            // -1.
            if (kind == KIND_EVENT_TOTAL) {
                eventTotalReadStamp = Math.max(eventTotalReadStamp, batch.stamp);
            }
        } finally {
            c.close();
        }
        return out;
    }

    // ---- 清理 ----

    public static void clearLogins(long stamp) {
        clear(KIND_LOGIN, stamp);
    }

    public static void clearSessions(long stamp) {
        clear(KIND_SESSION, stamp);
    }

    public static void clearEvents(long stamp) {
        clear(KIND_EVENT, stamp);
    }

    public static void clearEventTotals(long stamp) {
        clear(KIND_EVENT_TOTAL, stamp);
    }

    public static void clearExceptions(long stamp) {
        clear(KIND_EXCEPTION, stamp);
    }

    private static synchronized void clear(int kind, long stamp) {
        // Deletes by kind as well as by id, because all kinds share one id sequence and clearing
        // logins must not remove older session rows.
        db().delete("records", "kind=? AND id<=?", new String[]{String.valueOf(kind), String.valueOf(stamp)});
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "talmetec_analytics.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids from being reused after deletes, so a new row never gets an
            // id at or below a stamp already handed out.
            db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER NOT NULL, rkey TEXT, data TEXT NOT NULL)");
            db.execSQL("CREATE INDEX records_kind ON records (kind, id)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
