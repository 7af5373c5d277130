/*
 * Builds the OrmLite queries and updates on the Account table that AccountDBManager calls,
 * addressing rows by the userId column. A row's login state is held in two short flag columns,
 * isCurrentLoginAccount and isLastLoginAccount. platform -1 marks the rows that the list queries
 * treat as temporary accounts. No method here opens a transaction, so callers group multi-step
 * changes themselves.
 */
package com.evdavan.sdk.db;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.LogUtil;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class AccountHelper {

    private static final String TAG = "AccountHelper";
    private AccountDBHelper dbHelper;
    /**
     * A RuntimeExceptionDao reports failures as unchecked exceptions, which is why createAccount
     * catches Exception. The SQLException declared by the other methods comes from the builder
     * calls.
     */
    private RuntimeExceptionDao<Account, Long> dao;

    public AccountHelper(AccountDBHelper dbHelper) {
        this.dbHelper = dbHelper;
        if (dao == null) {
            dao = dbHelper.getRuntimeExceptionDao(Account.class);
        }
    }

    /**
     * 删除一个账号
     *
     * @return
     * @throws SQLException
     */
    public int deleteByUserId(long userId) throws SQLException {
        DeleteBuilder<Account, Long> builder = dao.deleteBuilder();
        builder.where().eq("userId", userId);
        // Returns the number of rows removed, 0 when no row has this userId.
        return builder.delete();
    }

    /**
     * 查询当前登录的帐号
     *
     * @return
     * @throws SQLException
     */
    public Account queryCurrentLoginAccount() throws SQLException {
        QueryBuilder<Account, Long> builder = dao.queryBuilder();
        builder.where().eq("isCurrentLoginAccount", (short) 1);
        // With no ordering, any one flagged row may be returned if several are flagged;
        // clearOtherCurrentLogin is what keeps it to one.
        return builder.queryForFirst();
    }

    /**
     * 将其他帐号的当前登录标志置为默认值、即非当前登陆帐户
     *
     * @param account
     * @return
     * @throws SQLException
     */
    public int clearOtherCurrentLogin(Account account) throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        // Only rows of other users that currently hold the flag are changed, and the return value
        // is how many were reset.
        builder.updateColumnValue("isCurrentLoginAccount", (short) 0).where()
                .ne("userId", account.getUserId()).and()
                .eq("isCurrentLoginAccount", (short) 1);
        return builder.update();
    }

    /**
     * 更新用户邮箱
     *
     * @param account
     * @return
     * @throws SQLException
     */
    public int updateEmail(Account account) throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("email", account.getEmail()).where()
                .eq("userId", account.getUserId());
        return builder.update();
    }

    /**
     * 更新用户手机号
     *
     * @param account
     * @return
     * @throws SQLException
     */
    public int updatePhone(Account account) throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("phone", account.getPhone()).where()
                .eq("userId", account.getUserId());
        return builder.update();
    }


    /**
     * 删除所有帐号
     *
     * @return
     * @throws SQLException
     */
    public int deleteAll() throws SQLException {
        DeleteBuilder<Account, Long> builder = dao.deleteBuilder();
        // No where clause, so every account row is removed.
        return builder.delete();
    }

    /**
     * 获取除指定帐号之外的其他匿名帐号
     *
     * @param userId 保留的userId
     * @return
     * @throws SQLException
     */
    public List<Account> queryOtherTempAccounts(long userId)
            throws SQLException {
        QueryBuilder<Account, Long> builder = dao.queryBuilder();
        // Returns temporary accounts (platform -1) of every user except the given one, as a list
        // that is empty when none match.
        builder.where().ne("userId", userId).and()
                .eq("platform", (short) -1);
        return builder.query();
    }

    /**
     * 更新用户的token
     *
     * @param userId
     * @param token
     * @return
     * @throws SQLException
     */
    public int updateToken(long userId, String token) throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("token", token).where()
                .eq("userId", userId);
        return builder.update();
    }

    /**
     * 创建一个帐号
     *
     * @param account
     * @return 1-创建成功 0-保存失败
     */
    public int createAccount(Account account) {
        try {
            // dao.create returns the inserted row count; any exception, such as a duplicate key,
            // is logged and reported as 0 instead of being thrown.
            return dao.create(account);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "createAccount:", e);
            return 0;
        }
    }

    public Account queryTempAccount() throws SQLException {
        QueryBuilder<Account, Long> builder = dao.queryBuilder();
        builder.where().eq("platform", (short) -1);
        return builder.queryForFirst();
    }

    /**
     * 获取已注销登录、且标记为最后登录的帐户
     *
     * @return 没有时返回null
     * @throws SQLException
     */
    public Account queryLastLoginAccount(Context context) throws SQLException {
        QueryBuilder<Account, Long> builder = dao.queryBuilder();
        Where<Account, Long> where = builder.where();
        where.eq("isCurrentLoginAccount", (short) 0).and()
                .eq("isLastLoginAccount", (short) 1);
        // The preference defaults to true, so temporary accounts are excluded only when it has
        // been explicitly set to false.
        if (!AppPreferences.getInstance().getBooleanPref(context, "is_temp_account_show", true)) {
            where.and().ne("platform", (short) -1);
        }
        return builder.queryForFirst();
    }

    /**
     * 获取帐号列表
     *
     * @return
     * @throws SQLException
     */
    public List<Account> queryAccountList(Context context)
            throws SQLException {
        QueryBuilder<Account, Long> builder = dao.queryBuilder();
        Where<Account, Long> where = builder.where();
        where.ne("platform", (short) -1);
        // Sorts by id descending, so the most recently inserted rows come first.
        builder.orderBy("id", false);
        return builder.query();
    }

    /**
     * 更新用户昵称
     *
     * @param userId
     * @param nickName
     * @return
     * @throws SQLException
     */
    public int updateNickName(long userId, String nickName) throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("nick", nickName).where()
                .eq("userId", userId);
        return builder.update();
    }

    /**
     * 获取单个账号信息
     *
     * @param userId
     * @return
     * @throws SQLException
     */
    public Account queryAccount(Context context, long userId) throws SQLException {
        // Loads the whole non-temporary list and scans it in memory, so a userId stored only on a
        // platform -1 row returns null. When several rows share the userId, the one with the
        // highest id wins.
        List<Account> list = queryAccountList(context);
        if (list != null && !list.isEmpty()) {
            for (Account account : list) {
                if (account.getUserId() == userId) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * 只把指定帐号的最后登录标志位置为1
     *
     * @param account
     * @return
     * @throws SQLException
     */
    public int updateLastLoginFlag(Account account) throws SQLException {
    	UpdateBuilder<Account, Long> builder = dao.updateBuilder();
    	// The two updates run separately here, and callers wrap them in a transaction. For
    	// example, if no row has this userId the result is 0, but other rows' flags are still
    	// cleared.
    	builder.updateColumnValue("isLastLoginAccount", (short) 1)
    			.where().eq("userId", account.getUserId());
    	int result = builder.update();
    	//把其他帐号的最后登录标志位置为0
        UpdateBuilder<Account, Long> builderOther = dao.updateBuilder();
        builderOther.updateColumnValue("isLastLoginAccount", (short) 0)
                .where().ne("userId", account.getUserId());
        builderOther.update();
        return result;
    }

    /**
     * 更新帐号的当前登录标志
     *
     * @param account
     * @return
     * @throws SQLException
     */
    public int updateCurrentLoginFlag(Account account, short isCurrentLoginFlagValue)
            throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        // Returns how many rows for this userId received the given flag value; 0 means no such
        // account.
        builder.updateColumnValue("isCurrentLoginAccount", isCurrentLoginFlagValue)
                .where().eq("userId", account.getUserId());
        int result = builder.update();
        return result;
    }

    /**
     * 更新用户头像
     *
     * @param userId
     * @param avatar
     * @return
     * @throws SQLException
     */
    public int updateAvatar(long userId, String avatar) throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        builder.updateColumnValue(
                "avatar", avatar)
                .where().eq("userId", userId);
        return builder.update();
    }

    /**
     * 更新用户登录时间
     *
     * @param userId
     * @param time
     * @return
     * @throws SQLException
     */
    public int updateExtra4(long userId, String time) throws SQLException {
        UpdateBuilder<Account, Long> builder = dao.updateBuilder();
        // The extra4 column is used to hold the login time string.
        builder.updateColumnValue("extra4", time)
                .where().eq("userId", userId);
        return builder.update();
    }

}
