/*
 * Builds ORMLite statements against the Account table for AccountDBManager, one method per query
 * or update, each addressing columns by their string names. Rows are matched by userId, temporary
 * accounts are those whose platform column is -1, and the current-login and last-login states are
 * short flags set to 1 or 0. Update and delete methods return the number of rows affected, which
 * the manager turns into success booleans.
 */
package com.evdavan.sdk.db.sdcard;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AppPreferences;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class AccountDao {
    /**
     * Obtained as a RuntimeExceptionDao, so its own calls report database failures as
     * RuntimeException rather than SQLException.
     */
    private RuntimeExceptionDao<Account, Long> accountDao;
    private AccountDBHelperForSDcard helper;

    public AccountDao(AccountDBHelperForSDcard helper) {
        this.helper = helper;
        // The field is always null at this point, so the DAO is fetched from the helper on every
        // construction.
        if(accountDao == null){
            this.accountDao = helper.getRuntimeExceptionDao(Account.class);
        }
    }

    public int deleteByUserId(long userId) throws SQLException {
        DeleteBuilder<Account, Long> deleteBuilder = accountDao.deleteBuilder();
        deleteBuilder.where().eq("userId", userId);
        return deleteBuilder.delete();
    }

    /**
     * Returns the first row flagged 1, or null; no ordering is set, so if several rows carry the
     * flag, which one comes back is not fixed.
     */
    public Account queryCurrentLoginAccount() throws java.sql.SQLException {
        QueryBuilder<Account, Long> queryBuilder = accountDao.queryBuilder();
        queryBuilder.where().eq("isCurrentLoginAccount", (short) 1);
        return queryBuilder.queryForFirst();
    }

    // Resets the current-login flag on every account other than the given one.
    public int clearCurrentLoginFlag(Account account) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("isCurrentLoginAccount", (short) 0).where().ne("userId", account.getUserId()).and()
                .eq("isCurrentLoginAccount", (short) 1);
        // Returns how many rows were reset, 0 when no other row held the flag.
        return updateBuilder.update();
    }

    public Account queryTempAccount() throws java.sql.SQLException {
        QueryBuilder<Account, Long> queryBuilder = accountDao.queryBuilder();
        queryBuilder.where().eq("platform", (short) -1);
        return queryBuilder.queryForFirst();
    }

    /**
     * Sorting by id descending puts the most recently inserted account first; the context argument
     * is not used.
     */
    public List<Account> queryNormalAccounts(Context context) throws java.sql.SQLException {
        QueryBuilder<Account, Long> queryBuilder = accountDao.queryBuilder();
        queryBuilder.where().ne("platform", (short) -1);
        queryBuilder.orderBy("id", false);
        return queryBuilder.query();
    }

    /**
     * Picks the first row that is not flagged current but is flagged as last login.
     */
    public Account queryLastLoginAccount(Context context) throws java.sql.SQLException {
        QueryBuilder<Account, Long> queryBuilder = accountDao.queryBuilder();
        Where<Account, Long> where = queryBuilder.where();
        where.eq("isCurrentLoginAccount", (short) 0).and();
        where.eq("isLastLoginAccount", (short) 1);
        // Temporary accounts stay eligible unless the is_temp_account_show preference is false; it
        // defaults to true.
        boolean isShowTempAccount = AppPreferences.getInstance().getBooleanPref(context, "is_temp_account_show", true);
        if (!isShowTempAccount) {
            where.and().ne("platform", (short) -1);
        }
        return queryBuilder.queryForFirst();
    }

    public int updateToken(long userId, String token) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("token", token).where().eq("userId", userId);
        return updateBuilder.update();
    }

    /**
     * Scans queryNormalAccounts linearly, so a platform -1 account is never found, and with
     * duplicate userIds the row with the highest id wins.
     */
    public Account findAccountByUserId(Context context, long userId) throws java.sql.SQLException {
        Account result = null;
        List<Account> accounts = queryNormalAccounts(context);
        if (accounts != null && !accounts.isEmpty()) {
            Iterator<Account> iterator = accounts.iterator();
            while (iterator.hasNext()) {
                Account item = iterator.next();
                if (item.getUserId() == userId) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets the flag to 1 on the given user's rows and 0 on all others, returning only the first
     * count. Example: rows for users 5 and 7, called for 7, returns 1 and clears 5; called for
     * unknown user 9, returns 0 yet still clears both.
     */
    public int updateLastLoginAccount(Account account) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("isLastLoginAccount", (short)1).where().eq("userId", account.getUserId());
        int success = updateBuilder.update();
        UpdateBuilder<Account, Long> updateBuilder1 = accountDao.updateBuilder();
        updateBuilder1.updateColumnValue("isLastLoginAccount", (short)0).where().ne("userId", account.getUserId());
        updateBuilder1.update();
        return success;
    }

    public int updateCurrentLoginFlag(Account account, short value) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("isCurrentLoginAccount", value).where().eq("userId", account.getUserId());
        return updateBuilder.update();
    }

    public int updateAvatar(long userId, String path) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("avatar", path).where().eq("userId", userId);
        return updateBuilder.update();
    }

    public int updateNickName(long userId, String nickName) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("nick", nickName).where().eq("userId", userId);
        return updateBuilder.update();
    }

    /**
     * Returns the number of rows created, 1 when the account was inserted.
     */
    public int insert(Account account) {
        return accountDao.create(account);
    }

    /**
     * No where clause is set, so every row in the table is deleted.
     */
    public int deleteAll() throws SQLException {
        DeleteBuilder<Account, Long> deleteBuilder = accountDao.deleteBuilder();
        return deleteBuilder.delete();
    }

    /**
     * Returns every platform -1 row whose userId differs from the one given, possibly an empty
     * list.
     */
    public List<Account> queryTempAccountsExcept(long userId) throws SQLException {
        QueryBuilder<Account, Long> queryBuilder = accountDao.queryBuilder();
        queryBuilder.where().ne("userId", userId).and().eq("platform", (short) -1);
        return queryBuilder.query();
    }

    /**
     * Copies the account object's email onto every row with its userId; updatePhone below does the
     * same for the phone column.
     */
    public int updateEmail(Account account) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("email", account.getEmail()).where().eq("userId", account.getUserId());
        return updateBuilder.update();
    }

    public int updatePhone(Account account) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = accountDao.updateBuilder();
        updateBuilder.updateColumnValue("phone", account.getPhone()).where().eq("userId", account.getUserId());
        return updateBuilder.update();
    }

}
