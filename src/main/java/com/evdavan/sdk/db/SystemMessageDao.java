/*
 * Handles SystemMessage rows through ORMLite: upserts, per-session lists newest first, lookup by
 * id, a per-session unread check and bulk read marking, all called from ChatDbManager's
 * system-message methods. Holding the helper keeps it strongly reachable while this DAO is in use.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evdavan.sdk.bean.SystemMessage;

import java.sql.SQLException;
import java.util.List;

public final class SystemMessageDao {
    private RuntimeExceptionDao<SystemMessage, Long> dao;
    private ChatDBHelper helper;

    public SystemMessageDao(ChatDBHelper helper) {
        this.helper = helper;
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(SystemMessage.class);
        }
    }

    public void saveSystemMessage(SystemMessage message) {
        dao.createOrUpdate(message);
    }

    public List<SystemMessage> querySystemMessages(long sessionId)
            throws SQLException {
        QueryBuilder<SystemMessage, Long> builder = dao.queryBuilder();
        builder.where().eq("sessionId", sessionId);
        // Descending createTime, so the newest message comes first.
        builder.orderBy("createTime", false);
        return builder.query();
    }

    /**
     * 会话内是否有未读系统消息
     * @param sessionId
     * @return
     * @throws SQLException
     */
    public boolean hasUnreadSystemMessages(long sessionId) throws SQLException {
        QueryBuilder<SystemMessage, Long> builder = dao.queryBuilder();
        // queryForFirst stops at the first unread row instead of counting them all.
        builder.where().eq("sessionId", sessionId).and().eq("isRead", false);
        return builder.queryForFirst() != null;
    }

    public SystemMessage querySystemMessage(long messageId) throws SQLException {
        QueryBuilder<SystemMessage, Long> builder = dao.queryBuilder();
        builder.where().eq("messageId", messageId);
        return builder.queryForFirst();
    }

    /**
     * Marks every message of the session read in one statement, including ones already read, so
     * the count covers all of the session's rows and not just the unread ones.
     */
    public int markSystemMessagesRead(long sessionId) throws SQLException {
        UpdateBuilder<SystemMessage, Long> builder = dao.updateBuilder();
        builder.updateColumnValue("isRead", true).where()
                .eq("sessionId", sessionId);
        return builder.update();
    }

}
