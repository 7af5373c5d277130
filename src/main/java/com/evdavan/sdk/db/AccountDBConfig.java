/*
 * Holds the account database settings (table list, schema version, file name) and copies accounts
 * from the database handled by the sdcard package into this package's database. migrate first
 * checks whether the current database file already exists. Only when it does not, and the sdcard
 * database exists, are that database's accounts read and saved through this package's
 * AccountDBManager. main runs OrmLite's config writer over TABLES.
 */
package com.evdavan.sdk.db;

import android.content.Context;

import com.evdavan.pay.manager.PayPathManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class AccountDBConfig extends OrmLiteConfigUtil {
    // 需要使用数据库的表类列表，每添加一个表，配置文件中就要对应添加
    public static Class<?>[] TABLES = new Class<?>[] {Account.class};
    // 初版的数据库版本
    public static final int INITIAL_VERSION = 1;
    // 数据库文件名中使用的版本号
    public static final int CURRENT_VERSION = 2;
    // 配置文件名称
    public static final String CONFIG_FILE_NAME = "ormLite_config";
    // 数据库名称
    public static final String DB_NAME = "evdavan_sdk_" + CURRENT_VERSION + ".db";

    /**
     * Returns false on every path, whether or not accounts were copied, so callers cannot learn
     * the copy result from it.
     */
    public static boolean migrate(Context context) {
        return migrateFromVersion2Db(context);
    }

    private static boolean hasOldDbFile(Context context) {
        // This is the same path AccountDBHelper opens, "evdavan_sdk_2.db" in the PayPathManager
        // database directory, so once the helper has created the file, later calls skip the copy.
        String oldDbFilePath = PayPathManager.getDatabaseDirectory(context, null)
                + DB_NAME;
        File oldDbFile = new File(oldDbFilePath);
        return oldDbFile.exists();
    }

    private static boolean migrateFromVersion2Db(Context context) {
        boolean version2DBFileExist = true;
        if (!hasOldDbFile(context)) {
            version2DBFileExist = com.evdavan.sdk.db.sdcard.AccountDBConfig
                    .databaseExists(context);
            if (version2DBFileExist) {
                List<Account> accountList = com.evdavan.sdk.db.sdcard.AccountDBManager
                        .getInstance(context).getAccountList();
                // saveAccounts returns false for a null or empty list without opening the
                // database, so no file is created and the copy is tried again on the next call.
                boolean bIsSucceeded = AccountDBManager.getInstance(context)
                        .saveAccounts(accountList);
                LogUtil.error("datasync", "syncDataFromVersion2DBTo3  数据库同步"
                        + (bIsSucceeded ? "成功" : "失败"));
            }
            LogUtil.error("datasync", "version2DBFileExist=" + version2DBFileExist);
        }
        return false ;
    }

    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile(CONFIG_FILE_NAME, TABLES);
    }
}
