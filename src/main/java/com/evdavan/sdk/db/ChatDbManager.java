/*
 * Keeps one SQLite chat database per account and offers session, message and system-session
 * operations over it to the rest of the SDK. Every public method first calls openDb, which finds
 * or creates the helper for the account's database file and rebuilds the database field and the
 * four DAOs around it; the method then hands the work to those DAOs. Multi-step writes run between
 * beginTransaction and endTransaction, so a failure part-way rolls back all of their rows.
 * Failures reported as SQLException are printed and turned into null, false, 0 or an empty list,
 * depending on the method.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.CorePlatform;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatDbManager {

    /**
     * Created lazily and shared by every caller; its database and DAO fields always point at the
     * account opened most recently.
     */
    private static ChatDbManager instance;
    private Context context;
    private SQLiteDatabase database;
    private SessionDao sessionDao;
    private MessageDao messageDao;
    private SystemSessionDao systemSessionDao;
    private SystemMessageDao systemMessageDao;
    /**
     * Maps each database file name to its helper. The current DAOs hold a strong reference to
     * their helper, so the entry for the account in use stays live; helpers no longer held by the
     * DAOs may be collected, and openDb then builds a new one.
     */
    private Map<String, WeakReference<ChatDBHelper>> helperCache = new HashMap<String, WeakReference<ChatDBHelper>>();

    /**
     * Synchronized so concurrent first calls share one instance. Every call, not only the first,
     * replaces the stored context with the argument's application context, so no Activity context
     * is kept.
     */
    public static synchronized ChatDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDbManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    // 访问数据库前必须调用
    private synchronized void openDb(Account account) throws SQLException {
        // The file name is derived from the user id, so each user has a separate database file,
        // and a call for another account switches every field below to that file.
        String dbFileName = ChatDBConfig.getDbFileName(account.getUserId());
        WeakReference<ChatDBHelper> helperWeakReference = helperCache.get(dbFileName);
        ChatDBHelper helper = helperWeakReference == null ? null : helperWeakReference.get();
        if (helper == null) {
            helper = new ChatDBHelper(context, dbFileName);
            helperWeakReference = new WeakReference<ChatDBHelper>(helper);
            helperCache.put(dbFileName, helperWeakReference);
        }
        // If the weak reference has been cleared, a new helper is created for this account.
        if (helper != null) {
            // These fields are reassigned on every call, even when the helper came from the cache,
            // which is why each method calls openDb before using them rather than relying on an
            // earlier call.
            database = helper.getWritableDatabase();
            sessionDao = new SessionDao(helper);
            messageDao = new MessageDao(helper);
            systemSessionDao = new SystemSessionDao(helper);
            systemMessageDao = new SystemMessageDao(helper);
        }
    }

    /**
     * 保存1条会话
     * 
     * @param account
     * @param session
     */
    public void saveSession(Account account, Session session) {
        if (account == null || session == null) {
            return;
        }
        try {
            openDb(account);
            database.beginTransaction();
            // 先查询相同会话是否已经存在
            Session oldSession = sessionDao.querySession(session.getSessionId());
            if (oldSession != null) {
                // 如果本次更新的会话已经存在,就把置顶信息拷贝过来
                session.setTop(oldSession.isTop());
                session.setTopTime(oldSession.getTopTime());
            }
            sessionDao.saveSession(session);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    /**
     * 保存多条会话 不在列表中的会话会被删除, 并且删除该会话下的所有消息
     * 
     * @param account
     * @param serverSessionList
     */
    public void saveSessions(Account account, List<Session> serverSessionList) {
        if (null == account || serverSessionList == null) {
            return;
        }
        try {
            openDb(account);
            database.beginTransaction();
            // 首先保存所有会话,并把服务端传递过来的serverSessionIdList填满
            List<Long> serverSessionIdList = new ArrayList<Long>();
            // （针对置顶会话）如果保存的新的会话以前也是置顶会话，则把原来的置顶会话信息保留下来
            for (Session serverSession : serverSessionList) {
                Session oldSession = sessionDao.querySession(serverSession.getSessionId());
                if (oldSession != null) {
                    // 如果本次更新的会话已经存在,就把置顶信息拷贝过来
                    serverSession.setTop(oldSession.isTop());
                    serverSession.setTopTime(oldSession.getTopTime());
                }
                serverSessionIdList.add(serverSession.getSessionId());
            }
            // 删除服务端没有的会话中的消息
            messageDao.deleteMessagesExcept(serverSessionIdList);
            // 删除服务端没有的会话
            sessionDao.deleteSessionsExcept(serverSessionIdList);
            for (Session serverSession : serverSessionList) {
                // 先保存会话
                sessionDao.saveSession(serverSession);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    /**
     * 获取所有的非置顶聊天会话
     * 
     * @param account
     * @return
     */
    public List<Session> getSessions(Account account) {
        if (account == null) {
            return null;
        }
        try {
            openDb(account);
            return sessionDao.queryNotTopSessions();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询所有的置顶聊天会话
     * 
     * @param account
     */
    public List<Session> getTopSessions(Account account) {
        if (account == null) {
            return null;
        }
        try {
            openDb(account);
            return sessionDao.queryTopSessions();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 标记会话消息为已读
     * 
     * @param account
     * @param session
     */
    public boolean markSessionRead(Account account, Session session) {
        if (account == null || session == null) {
            return false;
        }
        boolean success = false;
        try {
            openDb(account);
            database.beginTransaction();
            // 清除未读消息标记
            session.setHasNewMessage(false);
            sessionDao.saveSession(session);
            if (sessionDao.clearNewMessageFlag(session.getSessionId()) > 0) {
                success = true;
            }
            if (success) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return success;
    }

    /**
     * 更新会话的lastMessage
     * 
     * @param account
     * @param session
     * @param message
     */
    public boolean updateLastMessage(Account account, Session session, Message message) {
        if (account == null || session == null || message == null) {
            return false;
        }
        boolean success = false;
        try {
            openDb(account);
            database.beginTransaction();
            sessionDao.saveSession(session);
            Gson gson = new Gson();
            if (sessionDao.updateLastMessage(session.getSessionId(), gson.toJson(message)) > 0) {
                success = true;
            }
            if (success) {
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return success;
    }

    /**
     * Called from finally blocks. On Android, endTransaction commits if setTransactionSuccessful
     * was called after beginTransaction and rolls back otherwise. The null check covers the case
     * where openDb never assigned a database.
     */
    private void endTransaction() {
        if (database != null) {
            database.endTransaction();
        }
    }

    /**
     * 保存1条消息
     * 
     * @param account
     * @param message
     */
    public void saveMessage(Account account, Message message) {
        if (account == null || message == null) {
            return;
        }
        try {
            openDb(account);
            messageDao.saveMessage(message);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts each message in turn without a transaction, so if one fails, the messages already
     * written stay stored.
     */
    public void saveMessages(Account account, List<Message> messages) {
        if (account == null || messages == null) {
            return;
        }
        try {
            openDb(account);
            for (Message message : messages) {
                messageDao.saveMessage(message);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询是否存在符合要求的消息
     * 
     * @param account
     * @param session
     * @return
     */
    public boolean hasMessages(Account account, Session session) {
        if (account == null || session == null) {
            return false;
        }
        try {
            openDb(account);
            return messageDao.hasMessages(session.getSessionId());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取消息列表, 没有消息时,返回结果的length为0
     * 
     * @param account
     * @param session
     * @param lastMessageId 0是首次
     * @return
     */
    public List<Message> getMessages(Account account, Session session, long lastMessageId) {
        if (account == null || session == null) {
            return null;
        }
        try {
            openDb(account);
            final List<Message> messorderList =
                    messageDao.queryMessages(session.getSessionId(), lastMessageId);
            if (messorderList != null) {
                // Compares with explicit branches, so messageIds far apart cannot overflow as a
                // subtraction cast to int could.
                Collections.sort(messorderList, new Comparator<Message>() {
                    public int compare(Message paramT1, Message paramT2) {
                        if (paramT1.getMessageId() > paramT2.getMessageId()) {
                            return 1;
                        }
                        if (paramT1.getMessageId() < paramT2.getMessageId()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            return messorderList;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询最近一周的某聊天会话消息记录
     * 
     * @param account
     * @param session
     * @return
     */
    public List<Message> getRecentMessages(Account account, Session session) {
        if (account == null || session == null) {
            return null;
        }
        try {
            openDb(account);
            return messageDao.queryRecentMessages(session.getSessionId());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除一条消息
     * 
     * @param account
     * @param message
     */
    public void deleteMessage(Account account, Message message) {
        if (account == null || message == null) {
            return;
        }
        try {
            openDb(account);
            messageDao.deleteMessage(message.getMessageId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param logicSystemSessions 一个系统会话内可能会有新的消息
     */
    public void saveSystemSessions(Account account, List<SystemSession> logicSystemSessions) {
        if (account == null || logicSystemSessions == null) {
            return;
        }
        try {
            openDb(account);
            database.beginTransaction();
            boolean showNewMessage = false;
            for (SystemSession newSession : logicSystemSessions) {
                List<SystemMessage> logicSystemMessageList = newSession.getSysMessageList();
                if (logicSystemMessageList == null || logicSystemMessageList.isEmpty()) {
                    continue;
                }
                boolean hasNewMessage = false;
                // 如果是新消息
                if (getSystemSession(account, newSession.getSessionId()) == null
                        || logicSystemMessageList.size() > 1) {
                    // 没有该会话，或者一次性传过来一个会话内超过1条的消息，都认为是新消息
                    hasNewMessage = true;
                } else if (logicSystemMessageList.size() == 1) {
                    SystemMessage newMessage = logicSystemMessageList.get(0);
                    // 本地消息不存在, 或者会话内仍有未读消息
                    boolean oldGet =
                            getSystemMessage(account, newMessage.getMessageId()) == null ? true
                                    : hasUnreadSystemMessages(account, newSession);
                    if (oldGet) {
                        hasNewMessage = true;
                    }
                }
                // This only ever sets the flag to true; a session whose incoming flag is already
                // true keeps it even when this pass finds nothing new.
                if (hasNewMessage) {
                    newSession.setHasNewMessage(true);
                }
                // The first element of the list becomes the session's last message, whatever the
                // createTime values of the other elements.
                SystemMessage lastMessage = logicSystemMessageList.get(0);
                if (newSession.isHasNewMessage()) {
                    showNewMessage = true;
                }
                newSession.setLastMessage(lastMessage);
                // 保存会话
                systemSessionDao.saveSystemSession(newSession);
                // 保存消息
                for (SystemMessage newMessage : logicSystemMessageList) {
                    // Each message is tied to its session here, so callers need not set the
                    // session id on incoming messages.
                    newMessage.setSessionId(newSession.getSessionId());
                    // When the session has no new message, each message is passed to markRead
                    // before it is saved.
                    if (!newSession.isHasNewMessage()) {
                        newMessage.markRead();
                    }
                    systemMessageDao.saveSystemMessage(newMessage);
                }
            }
            // 有需要显示的红点
            if (showNewMessage) {
                // Set once after the loop if any saved session has its new-message flag; this
                // method only sets the tip to true and never clears it.
                CorePlatform.setHasNewTips(context, true);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    /**
     * 获取系统会话
     * 
     * @param sessionId
     * @return
     */
    private SystemSession getSystemSession(Account account, long sessionId) {
        if (account == null) {
            return null;
        }
        try {
            openDb(account);
            return systemSessionDao.querySystemSession(sessionId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * As with getSystemSession, a failed lookup returns null, and saveSystemSessions then treats
     * the message as not yet stored.
     */
    private SystemMessage getSystemMessage(Account account, long messageId) {
        if (account == null) {
            return null;
        }
        try {
            openDb(account);
            return systemMessageDao.querySystemMessage(messageId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * @return 按照最近消息时间排序
     */
    public List<SystemSession> getSystemSessions(Account account) {
        List<SystemSession> result = new ArrayList<SystemSession>();
        if (account == null) {
            return result;
        }
        try {
            openDb(account);
            List<SystemSession> sessions = systemSessionDao.querySystemSessions();
            if (sessions != null) {
                Collections.sort(sessions, new Comparator<SystemSession>() {

                    @Override
                    public int compare(SystemSession lhs, SystemSession rhs) {
                        SystemMessage lFriends = lhs.getLastSystemMessage();
                        SystemMessage rFriends = rhs.getLastSystemMessage();
                        if (lFriends == null && rFriends == null) {
                            return 0;
                        }
                        if (lFriends == null) {
                            return 1;
                        }
                        if (rFriends == null) {
                            return -1;
                        }
                        if (lFriends.getCreateTime() < rFriends.getCreateTime()) {
                            return 1;
                        } else if (lFriends.getCreateTime() > rFriends.getCreateTime()) {
                            return -1;
                        }
                        return 0;
                    }
                });
                return sessions;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the id of the stored last message of a session of the given type, or 0 when there is
     * no account, no such session, no last message or a failure.
     */
    public long getLastSystemMessageId(Account account, int sessionType) {
        if (account == null) {
            return 0;
        }
        try {
            openDb(account);
            SystemMessage lastMessage = systemSessionDao.queryLastSystemMessage(sessionType);
            if (lastMessage != null) {
                return lastMessage.getMessageId();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike markSessionRead, this commits even when the targeted update changes no rows; the
     * result only reports whether it did.
     */
    public boolean markSystemSessionRead(Account account, SystemSession systemSession) {
        if (account == null || systemSession == null) {
            return false;
        }
        boolean success = false;
        try {
            openDb(account);
            database.beginTransaction();
            // 清除未读消息标记
            systemSession.setHasNewMessage(false);
            systemSessionDao.saveSystemSession(systemSession);
            success = systemSessionDao.clearSystemSessionNewFlag(systemSession.getSessionId()) > 0;
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
        return success;
    }

    /**
     * 清除会话内所有消息的未读信息
     * 
     * @param account
     * @param systemSession
     * @return
     */
    public boolean markSystemMessagesRead(Account account, SystemSession systemSession) {
        if (account == null || systemSession == null) {
            return false;
        }
        try {
            openDb(account);
            return systemMessageDao.markSystemMessagesRead(systemSession.getSessionId()) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The DAO returns the session's messages newest first.
     */
    public List<SystemMessage> getSystemMessages(Account account, SystemSession systemSession) {
        if (account == null || systemSession == null) {
            return null;
        }
        try {
            openDb(account);
            return systemMessageDao.querySystemMessages(systemSession.getSessionId());
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used by saveSystemSessions; on failure it returns false, so a failed check counts as no
     * unread messages.
     */
    private boolean hasUnreadSystemMessages(Account account, SystemSession systemSession) {
        if (account == null || systemSession == null) {
            return false;
        }
        try {
            openDb(account);
            return systemMessageDao.hasUnreadSystemMessages(systemSession.getSessionId());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
}
