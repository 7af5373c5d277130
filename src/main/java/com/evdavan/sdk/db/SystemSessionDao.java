/*
 * Handles SystemSession rows through ORMLite: upserts, listing all sessions, lookup by id or by
 * type, and clearing the new-message flag. queryLastSystemMessage reads the last message from the
 * loaded session object and does not query the message table. Holding the helper keeps it strongly
 * reachable while this DAO is in use.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;

import java.sql.SQLException;
import java.util.List;

public final class SystemSessionDao {
    private RuntimeExceptionDao<SystemSession, Long> dao;
    private ChatDBHelper helper;

    public SystemSessionDao(ChatDBHelper helper) {
        this.helper = helper;
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(SystemSession.class);
        }
    }

    public void saveSystemSession(SystemSession session) {
        dao.createOrUpdate(session);
    }

    public List<SystemSession> querySystemSessions() throws SQLException {
        // Returns all rows with no ordering; ChatDbManager.getSystemSessions sorts them.
        return dao.queryBuilder().query();
    }

    public SystemSession querySystemSession(long sessionId) throws SQLException {
        QueryBuilder<SystemSession, Long> builder = dao.queryBuilder();
        builder.where().eq("sessionId", sessionId);
        return builder.queryForFirst();
    }

    /**
     * 取某个类型的系统会话的最后一条消息
     *
     * @param sessionType
     * @return
     * @throws SQLException
     */
    public SystemMessage queryLastSystemMessage(int sessionType) throws SQLException {
        // If several sessions share the type, the first row returned is used; the result is null
        // when there is no such session or it has no last message.
        QueryBuilder<SystemSession, Long> builder = dao.queryBuilder();
        builder.where().eq("sessionType", sessionType);
        SystemSession systemSession = builder.queryForFirst();
        if (systemSession != null) {
            return systemSession.getLastSystemMessage();
        }
        return null;
    }

    public int clearSystemSessionNewFlag(long sessionId) throws SQLException {
        // Returns the number of rows updated, which markSystemSessionRead reports as its result.
        UpdateBuilder<SystemSession, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("isHasNewMessage", false).where()
                .eq("sessionId", sessionId);
        return builder.update();
    }
}
