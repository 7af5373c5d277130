/*
 * Process-wide facade over the account table. Every public method is synchronized, lazily opens
 * the database through AccountDBHelper on first use, and delegates the query or update to
 * AccountHelper. Each one turns a SQLException into a null or false result plus a log line.
 * updateAccount, saveAccounts and setAccountLogout change several rows inside one SQLite
 * transaction on the shared writable database, closing it through endTransaction in finally and
 * committing only when setTransactionSuccessful was reached. Current and last login state live in
 * flag columns, plus a last-login user id kept in AppPreferences.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AppPreferences;

import java.sql.SQLException;
import java.util.List;

/**
 * 账号管理类
 * 用户登陆相关和用户基本信息相关，在这里统一管理起来
 * 封装了通用异常处理，外部调用者无需再额外处理
 */
public class AccountDBManager {

    private static final String TAG = "AccountDBManager";
    /**
     * Single shared instance; all account access goes through it, so the helper, DAO and open
     * database are created only once per process.
     */
    private static AccountDBManager instance;
    private AccountDBHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    private AccountHelper accountHelper;

    /**
     * Each call replaces the stored context with the caller's application context, and context
     * must not be null because setContext dereferences it.
     */
    public static synchronized AccountDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDBManager();
        }
        instance.setContext(context);
        return instance;
    }

    private void setContext(Context context) {
        // Keeping the application context stops the singleton from holding on to a short-lived
        // component context passed by a caller.
        this.context = context.getApplicationContext();
    }

    // 延迟初始化，串行执行，不使用单独线程
    private synchronized void ensureInitialized() throws SQLException {
        // dbHelper doubles as the "already initialized" flag, so the helper, AccountHelper and
        // writable database are created together on the first call only.
        if (dbHelper == null) {
            // 实例化，顺序依赖
            dbHelper = new AccountDBHelper(context);
            accountHelper = new AccountHelper(dbHelper);
            database = dbHelper.getWritableDatabase();
            return;
        }
    }

    /**
     * 获取当前登录的账号(最后一个登录的、且未注销登录的账户)
     *
     * @return
     */
    public synchronized Account getCurrentLoginAccount() {
        try {
            ensureInitialized();
            // Returns the first row whose isCurrentLoginAccount is 1, or null when no account is
            // flagged or the query fails.
            return accountHelper.queryCurrentLoginAccount();
        } catch (SQLException e) {
            Log.e(TAG, "error when getCurrentLoginAccount : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取上一次有效的登录账号
     *
     * @return
     */
    public synchronized Account getLastLoginAccount() {
        try {
            ensureInitialized();
            long lastLoginUserId = AppPreferences.getInstance().getLastLoginUserId(context);
            // A stored id of 0 means no logout has been recorded, so the flag columns are searched
            // instead of the preference.
            if(lastLoginUserId==0){ // 如果从来不登录，则进行数据查找
                return accountHelper.queryLastLoginAccount(context);
            } else {                // 如果有登录，则返回
                // queryAccount searches only rows whose platform is not -1, so a last-login id
                // that belongs to such an account yields null here.
                return accountHelper.queryAccount(context, lastLoginUserId);
            }
        } catch (SQLException e) {
            Log.e(TAG, "error when getLastLoginAccount : " + e.getMessage());
        }
        return null;
    }

    /**
     * 标记登录过期，用于token错误
     *
     * @param account
     * @return
     */
    public synchronized boolean setTokenError(Account account) {
        try {
            ensureInitialized();
            // Clears the token to an empty string but keeps the row, and true means at least one
            // row with that userId was updated.
            int result = accountHelper.updateToken(account.getUserId(), "");
            return result > 0 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, "error when setTokenError : " + e.getMessage());
        }
        return false;
    }

    /**
     * 保存单个账号，同时标记为当前活动帐号
     *
     * @param account
     */
    public synchronized boolean updateAccount(Account account) {
        if (account == null)
            return false;

        try {
            ensureInitialized();
            // Delete, insert and flag clearing share one transaction so a failed insert cannot
            // leave the old row deleted.
            database.beginTransaction();
            // Removing any existing row for this userId first keeps exactly one row per user after
            // the insert.
            accountHelper.deleteByUserId(account.getUserId());
            int result = accountHelper.createAccount(account);
			// Returning here skips setTransactionSuccessful, so the finally block's endTransaction
			// rolls back the delete above.
			if (result <= 0) {
				return false;
			}
            // 保存为当前账号
            accountHelper.clearOtherCurrentLogin(account);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(TAG, "error when updateAccount : " + e.getMessage());
            return false;
        } finally {
            endTransaction();
        }
        return true;
    }

    /**
     * 更新用户手机号
     */
    public synchronized boolean updatePhone(Account account) {
        try {
            ensureInitialized();
            int result = accountHelper.updatePhone(account);
            return result > 0 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, "error when updatePhone : " + e.getMessage());
        }
        return false;
    }

    // 结束事务
    private synchronized void endTransaction() {
        try {
            // The null check covers a first-call failure before the database was opened, and
            // inTransaction avoids ending a transaction that never began, since this runs from
            // every finally block.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "error when endTransaction : " + e.getMessage());
        }
    }

    /**
     * 获取账号列表
     *
     * @return
     */
    public synchronized List<Account> getAccountList() {
        try {
            ensureInitialized();
            // Temporary accounts (platform -1) are left out and the newest id comes first; null is
            // returned on error, not an empty list.
            return accountHelper.queryAccountList(context);
        } catch (SQLException e) {
            Log.e(TAG, "error when getAccountList : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取单个账号
     *
     * @param userId
     * @return
     */
    public synchronized Account getAccount(long userId) {
        try {
            ensureInitialized();
            return accountHelper.queryAccount(context, userId);
        } catch (SQLException e) {
            Log.e(TAG, "error when getAccount : " + e.getMessage());
        }
        return null;
    }

    /**
     * 更新用户邮箱
     */
    public synchronized boolean updateEmail(Account account) {
        try {
            ensureInitialized();
            int result = accountHelper.updateEmail(account);
            return result > 0 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateEmail : " + e.getMessage());
        }
        return false;
    }

    /**
     * 保存账号列表
     */
    public synchronized boolean saveAccounts(List<Account> accountList) {
        // An empty or null list returns before ensureInitialized, so the database is not opened at
        // all in that case.
        if(accountList==null || accountList.isEmpty()){
            return false;
        }
        try {
            ensureInitialized();
            database.beginTransaction();
            boolean ret = false;
            for (Account account : accountList) {
                // Unlike updateAccount there is no delete first, and createAccount swallows its
                // own errors and returns 0, so one bad row does not stop the loop.
                int result = accountHelper.createAccount(account);
                /*
                 * 只要有一个账户创建成功就返回成功
                 */
                ret = ret || (result > 0 ? true : false);
            }
            // The batch commits when any insert succeeded; for example, with three accounts of
            // which one inserts, that one row is committed and true is returned. When none insert,
            // nothing is committed.
            if (ret) {
                database.setTransactionSuccessful();
            }
            return ret;
        } catch (SQLException e) {
            Log.e(TAG, "error when saveAccount : " + e.getMessage());
            return false;
        } finally {
            endTransaction();
        }
    }

    /**
     * 更新用户登陆时间
     *
     * @param userId
     * @param time
     * @return
     */
    public synchronized boolean updateLastLoginTime(long userId, String time){
        try {
            ensureInitialized();
            // The last login time is stored as a string in the extra4 column.
            int result = accountHelper.updateExtra4(userId, time);
            return result > 0 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateLastLoginTime : " + e.getMessage());
        }
        return false;
    }

    /**
     * 更新用户昵称
     *
     * @param userId
     * @param nickName
     * @return
     */
    public synchronized boolean updateNickName(long userId, String nickName) {
        try {
            ensureInitialized();
            int result = accountHelper.updateNickName(userId, nickName);
            return result > 0 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateNickName : " + e.getMessage());
        }
        return false;
    }

    /**
     * 根据用户ID获取用户Token
     *
     * @param userId
     * @return
     */
    public synchronized String getToken(long userId) {
        try {
            ensureInitialized();
            // Looks the account up through queryAccount, so a temporary account's token is not
            // found and null is returned.
            Account account = accountHelper.queryAccount(context, userId);
            if (account != null)
                return account.getToken();
        } catch (SQLException e) {
            Log.e(TAG, "error when getToken : " + e.getMessage());
        }
        return null;
    }

    /**
     * 根据用户id删除相应账号
     *
     * @param useId
     * @return
     */
    public synchronized boolean deleteAccount(long useId){
        try {
            ensureInitialized();
            int result = accountHelper.deleteByUserId(useId);
            return result > 0 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, "error when deleteAccount : " + e.getMessage());
        }
        return false;
    }

    /**
     * 设置帐号退出登录
     */
    public synchronized boolean setAccountLogout(Account item) {
        boolean success = false;
        if (item == null) {
            return success;
        }
        try {
            ensureInitialized();
            database.beginTransaction();
            // Clears the current-login flag first, and the later steps run only when this matched
            // a row.
            success = accountHelper.updateCurrentLoginFlag(item, (short) 0) > 0 ? true : false;
            if (success){
            	// updateLastLoginFlag marks this account as last login and clears the flag on all
            	// others. Its result counts only this account's row.
            	success = accountHelper.updateLastLoginFlag(item) > 0 ? true :false;
				if (success) {
					// The saved id is what getLastLoginAccount reads next. The preference write is
					// not part of the database transaction and is not undone by a rollback.
					AppPreferences.getInstance().saveLastLoginUserId(context, item.getUserId());
				}
            }
            if (success) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            Log.e(TAG, "error when setAccountLogout : " + e.getMessage());
            return false;
        } finally {
            endTransaction();
        }
        return success;
    }

    /**
     * 更新用户头像
     *
     * @param userId
     * @param avatar
     * @return
     */
    public synchronized boolean updateAvatar(long userId, String avatar) {
        try {
            ensureInitialized();
            int result = accountHelper.updateAvatar(userId, avatar);
            return result > 0 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateAvatar : " + e.getMessage());
        }
        return false;
    }
}
