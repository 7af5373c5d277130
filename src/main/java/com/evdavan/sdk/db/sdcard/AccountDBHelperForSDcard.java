/*
 * Opens the account SQLite database as a file under the payment data path, not the app's default
 * database folder, and creates every table listed in AccountDBConfig when that file is first
 * created.
 */
package com.evdavan.sdk.db.sdcard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdavan.pay.manager.PayPathManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class AccountDBHelperForSDcard extends OrmLiteSqliteOpenHelper {


    public AccountDBHelperForSDcard(Context context) {
        // Passing a full path as the name makes SQLiteOpenHelper open that exact file.
        super(context, PayPathManager.getDataPath(context) + AccountDBConfig.DATABASE_NAME, null, AccountDBConfig.INITIAL_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (Class clazz : AccountDBConfig.TABLE_CLASSES) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Overriding this stops the base SQLiteOpenHelper from throwing on a file with a higher
     * version, leaving the schema as found.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
