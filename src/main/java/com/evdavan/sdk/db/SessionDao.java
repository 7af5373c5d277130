/*
 * Handles Session rows through ORMLite: upserts, pinned and unpinned lists split on isTop,
 * targeted updates of the new-message flag and the last message, and removal of sessions missing
 * from an id list. Update and delete methods return the affected row count, which ChatDbManager
 * uses to decide whether to commit.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evdavan.sdk.bean.Session;

import java.sql.SQLException;
import java.util.List;

public final class SessionDao {
    private RuntimeExceptionDao<Session, Long> dao;

    private ChatDBHelper helper;

    public SessionDao(ChatDBHelper helper) {
        this.helper = helper;
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(Session.class);
        }
    }


    /**
     * 更新或创建
     *
     * @param session
     */
    public void saveSession(Session session) {
        // createOrUpdate inserts when no row has this session's id and updates the row otherwise.
        dao.createOrUpdate(session);
    }

    /**
     * No ordering is applied.
     */
    public List<Session> queryNotTopSessions() throws SQLException {
        QueryBuilder<Session, Long> builder = dao.queryBuilder();
        builder.where().eq("isTop", false);
        return builder.query();
    }

    /**
     * Returns the first matching row, or null when none exists.
     */
    public Session querySession(long sessionId) throws SQLException {
        QueryBuilder<Session, Long> builder = dao.queryBuilder();
        builder.where().eq("sessionId", sessionId);
        return builder.queryForFirst();
    }

    /**
     * @return isTop为true(按照topTime排序)
     * @throws SQLException
     */
    public List<Session> queryTopSessions() throws SQLException {
        QueryBuilder<Session, Long> builder = dao.queryBuilder();
        builder.where().eq("isTop", true);
        // Descending topTime, so the largest value comes first.
        builder.orderBy("topTime", false);
        return builder.query();
    }

    /**
     * Changes only isHasNewMessage and returns 0 when no row has the id.
     */
    public int clearNewMessageFlag(long sessionId) throws SQLException {
        UpdateBuilder<Session, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("isHasNewMessage", false).where()
                .eq("sessionId", sessionId);
        return builder.update();
    }

    public int updateLastMessage(long sessionId, String lastMessage)
            throws SQLException {
        UpdateBuilder<Session, Long> builder = dao.updateBuilder();
        // Stores the string exactly as given; ChatDbManager passes the message as JSON.
        builder.updateColumnValue("lastMessage", lastMessage)
                .where().eq("sessionId", sessionId);
        return builder.update();
    }

    // 删除不在列表中的会话
    public int deleteSessionsExcept(List<Long> serverSessionIdList) throws SQLException {
        // Deletes the sessions whose ids are not in the list and returns the number deleted.
        DeleteBuilder<Session, Long> builder = dao.deleteBuilder();
        builder.where().notIn("sessionId", serverSessionIdList);
        return builder.delete();
    }
}
