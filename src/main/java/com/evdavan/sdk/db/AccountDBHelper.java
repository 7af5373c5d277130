/*
 * Opens the single account database file in the PayPathManager database directory and creates
 * every table listed in AccountDBConfig.TABLES when that file is first created.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdavan.pay.manager.PayPathManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 所有账号信息表都存在一个数据库文件
 */
public class AccountDBHelper extends OrmLiteSqliteOpenHelper {

    public AccountDBHelper(Context context) {
        // The file name carries CURRENT_VERSION (2), so the path ends in "evdavan_sdk_2.db", while
        // the schema version passed here is INITIAL_VERSION (1).
        super(context, PayPathManager.getDatabaseDirectory(context, null) + AccountDBConfig.DB_NAME, null, AccountDBConfig.INITIAL_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A SQLException is rethrown unchecked, so a failed table creation makes opening the
            // database fail instead of returning a connection with a partial schema.
            for(Class<?> c : AccountDBConfig.TABLES) {
                TableUtils.createTable(connectionSource, c);
            }
        } catch(SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empty because the schema version passed to the constructor is fixed at INITIAL_VERSION, so a
     * file created by this helper never reports an older version that would need migrating here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本回退时不做任何处理
    }
}
