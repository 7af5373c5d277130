/*
 * Serves the SDK's stored accounts through one shared instance that opens the database lazily and
 * hands each read or write to AccountDao. Every public method follows the same path: openDatabase,
 * one or more DAO calls, then releaseLock in a finally block, with a caught SQLException logged
 * and turned into null or false. Saving an account and logging one out run their DAO calls inside
 * a SQLite transaction on the helper's writable database. Which account is current or last logged
 * in is kept in flag columns, and the id from the last logout is also stored in AppPreferences.
 */
package com.evdavan.sdk.db.sdcard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AppPreferences;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public class AccountDBManager {

    private static final String TAG = "AccountDBManager";
    private static AccountDBManager instance;
    /**
     * The helper is held only weakly; openDatabase builds it on first use and afterwards reuses
     * whatever the reference still returns.
     */
    private WeakReference<AccountDBHelperForSDcard> helperRef;
    private Context context;
    private SQLiteDatabase                  database;
    private AccountDao accountDao;

    /**
     * Synchronized so two threads cannot each create an instance; the context from every call
     * replaces the stored one, reduced to its application context.
     */
    public static synchronized AccountDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDBManager();
        }
        instance.initContext(context);
        return instance;
    }

    private void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    private synchronized void releaseLock() {
    }

    /**
     * Builds the helper once, then on each call fetches the writable database again and makes a
     * new AccountDao over the helper.
     */
    private synchronized void openDatabase() throws SQLException {
            if (helperRef == null) {
                AccountDBHelperForSDcard helper = new AccountDBHelperForSDcard(context);
                helperRef = new WeakReference<AccountDBHelperForSDcard>(helper);
            }
            AccountDBHelperForSDcard helper = helperRef.get();
            if (helper != null) {
                database = helper.getWritableDatabase();
                accountDao = new AccountDao(helper);
            }
    }

    /**
     * Removes every account row, not only the current one; returns true when at least one row was
     * deleted.
     */
    public boolean deleteCurrentAccount() {
        boolean isSuccess = false;
        try {
            openDatabase();
            int ret = accountDao.deleteAll();
            isSuccess = ret > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when deleteAccount : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return isSuccess;
    }

    /**
     * Replaces any stored row with the same userId by the given account and clears the
     * current-login flag on every other row; the new row's own flag is whatever the passed account
     * holds.
     */
    public boolean updateAccount(Account account) {
        if (account == null) {
            return false;
        }
        try {
            openDatabase();
            // Carries the previous current account's last-login time onto the new row, so saving a
            // freshly built Account does not lose it.
            if (getCurrentLoginAccount() != null && getCurrentLoginAccount().getLastLoginTime() != null) {
                account.setLastLoginTime(getCurrentLoginAccount().getLastLoginTime());
            }
            // This delete runs before the transaction below begins, so it stays in effect even if
            // the insert is rolled back.
            deleteAccount(account.getUserId());

            database.beginTransaction();

            int ret = accountDao.insert(account);
            // An insert count of 0 leaves the transaction unmarked, so endTransaction in the
            // finally block rolls it back and false is returned.
            if (ret > 0) {
                accountDao.clearCurrentLoginFlag(account);
                database.setTransactionSuccessful();
                return true;
            }
            return false;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateAccount : " + e.getMessage());
        } finally {

            // Runs after the returns above as well; endTransaction commits only when
            // setTransactionSuccessful was reached, otherwise it rolls back.
            if (database != null) {
                database.endTransaction();
            }
            releaseLock();

        }
        return false;
    }

    public synchronized Account getCurrentLoginAccount() {
        Account account = null;
        try {
            openDatabase();
            account = accountDao.queryCurrentLoginAccount();
        } catch (SQLException e) {
            Log.e(TAG, "error when getCurrentLoginAccount : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return account;
    }
    public Account getLastLoginAccount() {
        Account account = null;
        try {
            openDatabase();
            // A stored id of 0 means no logout has been recorded, so the flag columns decide;
            // otherwise the id is looked up among non-temporary accounts only, so an id belonging
            // to a platform -1 row gives null.
            long lastLoginUserId = AppPreferences.getInstance().getLastLoginUserId(context);
            if (lastLoginUserId == 0L) {
                account = accountDao.queryLastLoginAccount(context);
            } else {
                account = accountDao.findAccountByUserId(context, lastLoginUserId);
            }
        } catch (SQLException e) {
            Log.e(TAG, "error when getLastLoginAccount : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return account;
    }
    /**
     * Clears the account's current-login flag and, only if that matched a row, makes it the sole
     * last-login account and stores its id in preferences; false on a null account, a missing row
     * or an error.
     */
    public boolean setAccountLogout(Account account) {
        if (account == null) {
            return false;
        }
        boolean isSuccess = false;
        try {
            openDatabase();
            database.beginTransaction();
            int result = accountDao.updateCurrentLoginFlag(account, (short) 0);
            if (result > 0) {
                isSuccess = true;
            }
            if (isSuccess) {
                result = accountDao.updateLastLoginAccount(account);
                isSuccess = result > 0;
                if (isSuccess) {
                    AppPreferences.getInstance().saveLastLoginUserId(context, account.getUserId());
                }
            }
            // Reached whenever no exception was thrown, so the transaction commits even when
            // isSuccess is false. Example: user 7 has no row, the first update returns 0, nothing
            // has changed, and false is returned.
            database.setTransactionSuccessful();
            return isSuccess;
        } catch (SQLException e) {
            Log.e(TAG, "error when setAccountLogout : " + e.getMessage());
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            releaseLock();
        }
        return false;
    }
    /**
     * Returns the first row whose platform is -1, or null when there is none.
     */
    public Account getTempAccount() {
        Account account = null;
        try {
            openDatabase();
            account = accountDao.queryTempAccount();
        } catch (SQLException e) {
            Log.e(TAG, "error when getTempAccount : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return account;
    }
    /**
     * All rows except platform -1 ones, highest id first, or null after an error.
     */
    public synchronized List<Account> getAccountList() {
        List<Account> accountList = null;
        try {
            openDatabase();
            accountList = accountDao.queryNormalAccounts(context);
        } catch (SQLException e) {
            Log.e(TAG, "error when getAccountList : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return accountList;
    }
    /**
     * Behaves exactly like updateAccount, including deleting and reinserting any row with the same
     * userId.
     */
    public boolean saveAccount(Account account) {
        return updateAccount(account);
    }

    /**
     * Deletes each platform -1 account except the one with validUserId through deleteAccount;
     * returns true even when nothing matched or a delete removed no row.
     */
    public boolean deleteTempAccounts(long validUserId) {
        try {
            openDatabase();
            List<Account> accounts = accountDao.queryTempAccountsExcept(validUserId);
            for (Account account : accounts) {
                deleteAccount(account.getUserId());
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "error when deleteTempAccount : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return false;
    }

    public boolean deleteAccount(long userId) {
        boolean isSuccess = false;
        try {
            openDatabase();
            int ret = accountDao.deleteByUserId(userId);
            isSuccess = ret > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when deleteAccount : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return isSuccess;
    }

    public boolean updatePhone(Account account) {
        boolean isSuccess = false;
        try {
            openDatabase();
            int ret = accountDao.updatePhone(account);
            isSuccess = ret > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when updatePhone : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return isSuccess;
    }

    public boolean updateEmail(Account account) {
        boolean isSuccess = false;
        try {
            openDatabase();
            int ret = accountDao.updateEmail(account);
            isSuccess = ret > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateEmail : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return isSuccess;
    }

    /**
     * Searches only non-temporary accounts, so a platform -1 account's token comes back as null,
     * the same as for an unknown id.
     */
    public String getToken(long userId) {
        Account request = null;
        try {
            openDatabase();
            request = accountDao.findAccountByUserId(context, userId);
            if (request == null) {
                return null;
            }
            return request.getToken();
        } catch (SQLException e) {
            Log.e(TAG, "error when getToken : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return null;
    }

    /**
     * Stores an empty string rather than null; account must not be null, because its userId is
     * read without a check.
     */
    public boolean clearToken(Account account) {
        boolean isSuccess = false;
        try {
            openDatabase();
            int ret = accountDao.updateToken(account.getUserId(), "");
            isSuccess = ret > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when setTokenError : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return isSuccess;
    }

    /**
     * Like the other single-column updates here, true only when a row with this userId changed, so
     * an unknown id gives false.
     */
    public boolean updateAvatar(long userId, String avatar) {
        boolean isSuccess = false;
        try {
            openDatabase();
            int ret = accountDao.updateAvatar(userId, avatar);
            isSuccess = ret > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateAvatar : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return isSuccess;
    }

    public boolean updateNickName(long userId, String nickName) {
        boolean isSuccess = false;
        try {
            openDatabase();
            int ret = accountDao.updateNickName(userId, nickName);
            isSuccess = ret > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateNickName : " + e.getMessage());
        } finally {
            releaseLock();
        }
        return isSuccess;
    }

}
