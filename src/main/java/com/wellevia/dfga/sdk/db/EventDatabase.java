/*
 * A process-wide SQLite queue of tracked events. init must run before any other method does work,
 * because each method returns false, 0 or an empty list while the helper is null. insertEvent
 * enforces the size cap, queryEvents returns the oldest events of one type, and deleteEvents
 * removes sent events by their event id. All database methods are synchronized on the singleton,
 * so inserts, reads and deletes from different threads never overlap.
 */
package com.wellevia.dfga.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.reflect.TypeToken;
import com.wellevia.dfga.sdk.bean.EventBean;
import com.wellevia.dfga.sdk.net.JsonUtil;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地事件队列（SQLite）。type "1" 为客户端日志，"2" 为网络纠错日志。
 * When the table holds dbSize events, all of them are deleted before the next one is added.
 */
public class EventDatabase {

    private static final String DB_NAME = "dfga_event.db";
    private static final String TABLE = "events";

    private SQLiteOpenHelper helper;
    /**
     * Reset on every init call, even after the helper exists, so a later init changes the cap;
     * zero or a negative number means no cap.
     */
    private int maxSize;
    /**
     * volatile so that callers without the lock, through isDeletingAllEvents, can see that a full
     * wipe is running.
     */
    private volatile boolean deletingAllEvents = false;

    private static class InstanceHolder {
        private static final EventDatabase INSTANCE = new EventDatabase();
    }

    public static EventDatabase getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void init(Context context, int size) {
        maxSize = size;
        if (helper != null) {
            return;
        }
        // The application context is used so that an Activity passed in is not held. The schema is
        // at version 1 and onUpgrade does nothing.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The autoincrement id records insertion order, which queryEvents sorts by.
                // event_id holds EventBean's key, and value holds the parameter map as JSON.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT,"
                        + " type TEXT, task_id INTEGER, event_key TEXT, group_key TEXT, dedup_key TEXT,"
                        + " discard_type TEXT, timestamp TEXT, upload_status TEXT, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized boolean insertEvent(Context context, EventBean event) {
        if (helper == null) {
            Logger.e("---EventDatabase---not initialized");
            return false;
        }
        // Counts all types, not just the new event's. Example: with a cap of 500 and 500 rows
        // already stored, every row of every type is deleted, and the table holds only the new
        // event. countEvents is synchronized on the same object, which is allowed because the lock
        // is reentrant.
        if (maxSize > 0 && countEvents(context, null) >= maxSize) {
            deletingAllEvents = true;
            helper.getWritableDatabase().delete(TABLE, null, null);
            deletingAllEvents = false;
        }
        ContentValues values = new ContentValues();
        values.put("event_id", event.getKey());
        values.put("type", event.getType());
        values.put("task_id", event.getTaskId());
        values.put("event_key", event.getEventKey());
        values.put("group_key", event.getGroupKey());
        values.put("dedup_key", event.getDedupKey());
        values.put("discard_type", event.getDiscardType());
        values.put("timestamp", event.getTimestamp());
        values.put("upload_status", event.getUploadStatus());
        // The parameter map is stored as one JSON text and parsed back in queryEvents.
        values.put("value", JsonUtil.toJson(event.getValue()));
        // SQLite's insert returns -1 on failure, so false means the row was not added.
        return helper.getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    /**
     * The oldest events of a type, at most limit of them.
     */
    public synchronized List<EventBean> queryEvents(Context context, int limit, String type) {
        List<EventBean> events = new ArrayList<>();
        if (helper == null) {
            return events;
        }
        // limit is passed to SQLite as text, and id ASC returns the oldest rows first.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "type = ?", new String[]{type},
                null, null, "id ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // Rebuilds each event with the same key, so the list can later be passed to
                // deleteEvents to remove these exact rows.
                Map<String, String> value = JsonUtil.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("value")),
                        new TypeToken<Map<String, String>>() {
                        });
                events.add(new EventBean(cursor.getString(cursor.getColumnIndexOrThrow("event_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("task_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("event_key")),
                        cursor.getString(cursor.getColumnIndexOrThrow("group_key")),
                        cursor.getString(cursor.getColumnIndexOrThrow("dedup_key")),
                        cursor.getString(cursor.getColumnIndexOrThrow("discard_type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("timestamp")),
                        cursor.getString(cursor.getColumnIndexOrThrow("upload_status")),
                        value));
            }
        } finally {
            // Closed in finally so a parse or column error does not leak the cursor.
            cursor.close();
        }
        return events;
    }

    /**
     * Number of events of a type; a null type counts them all.
     */
    public synchronized long countEvents(Context context, String type) {
        if (helper == null) {
            return 0;
        }
        Cursor cursor = type == null
                ? helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)
                : helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE type = ?",
                new String[]{type});
        try {
            // COUNT(*) always yields a row; the 0 branch covers a cursor that has none.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Not synchronized itself, but the call goes through the synchronized countEvents.
     */
    public long getEventCount(Context context, String type) {
        return countEvents(context, type);
    }

    public synchronized boolean deleteEvents(Context context, List<EventBean> events) {
        if (helper == null) {
            return false;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // All deletes commit together. If one throws, endTransaction runs without
        // setTransactionSuccessful, the whole batch is rolled back, and false is returned. An
        // event whose id is not in the table deletes nothing and does not count as an error.
        db.beginTransaction();
        try {
            for (EventBean event : events) {
                db.delete(TABLE, "event_id = ?", new String[]{event.getKey()});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.e("---EventDatabase---deleteEvents error: " + e.toString());
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Read without the lock, so it can report a wipe that another thread is running inside
     * insertEvent.
     */
    public boolean isDeletingAllEvents() {
        return deletingAllEvents;
    }
}
