/*
 * Opens a chat database file in the DataDirectories data directory under the name the caller
 * passes, and creates every table in ChatDBConfig.TABLES when the file is first created.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evdavan.pay.storage.DataDirectories;

import java.sql.SQLException;

/**
 * 数据库Helper类
 */
public class ChatDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Schema version 1; an empty onUpgrade means a version bump here would change no tables.
     */
    private final static int CURRENT_VERSION = 1;
    public ChatDBHelper(Context context, String databaseName) {
        super(context, DataDirectories.getDataDirectory(context) + databaseName, null, CURRENT_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A creation failure is rethrown unchecked, so opening fails instead of going on with
        // missing tables.
        try {
            for(Class<?> c : ChatDBConfig.TABLES) {
                TableUtils.createTable(connectionSource, c);
            }
        } catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
    /**
     * Downgrades are ignored, leaving the existing tables as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
