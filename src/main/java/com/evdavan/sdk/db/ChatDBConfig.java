/*
 * Lists the four chat tables for OrmLite config generation and builds a per-user chat database
 * file name from a user id.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;

public final class ChatDBConfig extends OrmLiteConfigUtil {
    // 需要使用数据库的表类列表，每添加一个表，配置文件中就要对应添加
    public static Class<?>[] TABLES = new Class<?>[] { Session.class, Message.class, SystemSession.class, SystemMessage.class };

    public static String getDbFileName(long userId) {
        // One file per user; userId 42 gives "evdavan_sdk_chat_42_3.db".
        return String.format("evdavan_sdk_chat_%d_3.db", userId);
    }
}
