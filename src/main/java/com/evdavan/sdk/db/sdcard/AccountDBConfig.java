/*
 * Holds the account database's file name, schema versions and entity classes, used both by the
 * ORMLite config-file generator in main and by a check for the database file on disk.
 */
package com.evdavan.sdk.db.sdcard;

import android.content.Context;

import com.evdavan.pay.manager.PayPathManager;
import com.evdavan.sdk.bean.Account;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class AccountDBConfig extends OrmLiteConfigUtil {

    public static final String DATABASE_NAME = "evdavan_sdk_2.db";

    public static final int INITIAL_VERSION = 1;
    public static final int DATABASE_VERSION = 2;
    public static final String CONFIG_FILE_NAME = "ormLite_config";

    public static Class<?>[] TABLE_CLASSES = new Class[]{
            Account.class
    };


    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile(CONFIG_FILE_NAME, TABLE_CLASSES);
    }

    /**
     * DATABASE_NAME is appended directly to the data path, so that path is expected to end with a
     * separator.
     */
    public static boolean databaseExists(Context context) {
        return new File(PayPathManager.getDataPath(context) + DATABASE_NAME).exists();
    }
}
