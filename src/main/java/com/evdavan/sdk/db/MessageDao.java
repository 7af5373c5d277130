/*
 * Handles Message rows through ORMLite for the database of the account that ChatDbManager.openDb
 * opened most recently. Reads build queries on named columns, writes are upserts or deletes, and
 * each method returns what the builder reports. Holding the helper in a field keeps it strongly
 * reachable while this DAO is in use.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.evdavan.sdk.bean.Message;

import java.sql.SQLException;
import java.util.List;

public final class MessageDao {
	private RuntimeExceptionDao<Message, Long> dao;
	private ChatDBHelper helper;

	public MessageDao(ChatDBHelper helper) {
		this.helper = helper;
		if (dao == null) {
			dao = helper.getRuntimeExceptionDao(Message.class);
		}
	}

	public void saveMessage(Message message) {
		dao.createOrUpdate(message);
	}

	/**
	 *
	 * @param sessionId
	 * @param lastMessageId 0是首次查询
	 * @return
	 * @throws SQLException
	 */
	public List<Message> queryMessages(long sessionId, long lastMessageId)
			throws SQLException {
		// Keyset paging: it selects rows of the session whose sendState and messageType are both
		// not 1, below lastMessageId when that is nonzero, newest first, at most 20. Passing the
		// smallest id of the previous page fetches the next older page, and 0 starts from the
		// newest.
		QueryBuilder<Message, Long> builder = dao.queryBuilder();
		Where<Message, Long> where = builder.where().eq("sessionId", sessionId)
				.and().ne("sendState", 1).and().ne("messageType", 1);
		if (lastMessageId != 0) {
			where.and().lt("messageId", lastMessageId);
		}
		builder.orderBy("messageId", false);
		// 每次最多加载20条
		builder.limit(20L);
		return builder.query();
	}

	public boolean hasMessages(long sessionId) throws SQLException {
		QueryBuilder<Message, Long> builder = dao.queryBuilder();
		builder.where().eq("sessionId", sessionId)
				.and().ne("sendState", 1).and().ne("messageType", 1);
		return builder.queryForFirst() != null;
	}

	/**
	 * 查询当前会话内7天的本地消息
	 * 
	 * @param sessionId
	 * @return
	 * @throws SQLException
	 */
	public List<Message> queryRecentMessages(long sessionId) throws SQLException {
		// Uses the opposite test on sendState, selecting rows where it equals 1, with messageType
		// not 1 and createTime later than now minus 604,800,000 ms (7 × 24 × 60 × 60 × 1000, seven
		// days). Rows come back oldest first, and the product fits in an int.
		QueryBuilder<Message, Long> builder = dao.queryBuilder();
		long currentTime = System.currentTimeMillis();
		Where where = builder.where();
		where.ne("messageType", 1).and().eq("sessionId", sessionId).and()
				.eq("sendState", 1).and()
				.gt("createTime", (currentTime - 7 * 24 * 60 * 60 * 1000));
		builder.orderBy("createTime", true);
		return builder.query();
	}

	public int deleteMessage(long messageId) throws SQLException {
		DeleteBuilder<Message, Long> builder = dao.deleteBuilder();
		builder.where().eq("messageId", messageId);
		return builder.delete();
	}

	// 删除不在列表中的会话下的所有消息
	public int deleteMessagesExcept(List<Long> serverSessionIdList) throws SQLException {
		// Deletes every message whose sessionId is not in the list and returns how many rows were
		// deleted.
		DeleteBuilder<Message, Long> builder = dao.deleteBuilder();
		builder.where().notIn("sessionId", serverSessionIdList);
		return builder.delete();
	}
}
