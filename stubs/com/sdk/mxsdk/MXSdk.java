package com.sdk.mxsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.mxsdk.bean.MXConfig;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.MXMessageResult;
import com.sdk.mxsdk.bean.MXOfflinePushInfo;
import com.sdk.mxsdk.bean.MXProgressInfo;
import com.sdk.mxsdk.bean.MXSession;
import com.sdk.mxsdk.bean.body.MXPassMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * A plain in-memory IM: init, login and logout complete through their callbacks at once, on the
 * calling thread. Messages sent are kept per peer in memory and the local queries (message list,
 * session, resend, mark read) are answered from that store. No one else is connected: only the
 * logged-in user is online, and a message reaches the listener only when it is sent to that user.
 * There is no storage service: a COS key names a local file, which a download copies.
 */
public class MXSdk {
    private static final String TAG = "MXSdk";

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PASS = 9;

    private static final int ERR_NOT_INIT = 6001;
    private static final int ERR_NOT_LOGIN = 6002;
    private static final int ERR_INVALID_PARAM = 6003;
    private static final int ERR_NOT_FOUND = 6004;

    private static final MXSdk INSTANCE = new MXSdk();

    private MXConfig config;
    private String deviceId;
    private boolean initialized;
    private String loginUserId;
    private MXListener.MXSingleMessageListener singleMessageListener;
    /** Messages of each single chat, keyed by the peer's IM id, oldest first. */
    private final Map<String, List<MXMessage>> conversations = new HashMap<>();
    private int nextMsgId = 1;

    public static MXSdk getInstance() {
        return INSTANCE;
    }

    private MXSdk() {
    }

    /**
     * Succeeds with this install's device id.
     */
    public void init(Context context, int sdkAppId, String appKey, MXConfig mxConfig, MXValueCallBack<String> callback) {
        String id;
        synchronized (this) {
            if (context == null) {
                id = null;
            } else {
                config = mxConfig;
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString();
                }
                initialized = true;
                id = deviceId;
            }
        }
        if (id == null) {
            callback.onError(ERR_INVALID_PARAM, "context is null");
            return;
        }
        log("init appId = " + sdkAppId + ", deviceId = " + id);
        callback.onSuccess(id);
    }

    public void login(String userId, String token, MXCallBack callback) {
        int code = 0;
        synchronized (this) {
            if (!initialized) {
                code = ERR_NOT_INIT;
            } else if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                code = ERR_INVALID_PARAM;
            } else {
                loginUserId = userId;
            }
        }
        if (code != 0) {
            callback.onError(code, code == ERR_NOT_INIT ? "sdk not init" : "user id or token is empty");
            return;
        }
        log("login " + userId);
        callback.onSuccess();
    }

    public void logout(MXCallBack callback) {
        synchronized (this) {
            loginUserId = null;
        }
        log("logout");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Only the user logged in here is online; nobody else connects to this stand-in.
     */
    public void queryUserIsOnline(String userId, MXValueCallBack<Boolean> callback) {
        String user = currentUser();
        if (user == null) {
            callback.onError(ERR_NOT_LOGIN, "not login");
            return;
        }
        callback.onSuccess(user.equals(userId));
    }

    public synchronized void setSingleMessageListener(MXListener.MXSingleMessageListener listener) {
        singleMessageListener = listener;
    }

    public MXMessage createTextMessage(String text) {
        MXMessage message = new MXMessage(TYPE_TEXT);
        message.setText(text);
        return message;
    }

    public MXMessage createPassMessage(byte[] data) {
        MXMessage message = new MXMessage(TYPE_PASS);
        message.setPassMsg(new MXPassMsg(data));
        return message;
    }

    /**
     * Keeps the message in the chat with targetId and reports success with its new client message
     * id. A message sent to the logged-in user itself also reaches the message listener.
     */
    public MXMessageResult sendSingleMessage(String targetId, MXMessage message, int priority,
                                             MXOfflinePushInfo pushInfo, String ext,
                                             MXValueCallBack<MXMessageCallbackResult> callback) {
        String clientMsgId;
        MXListener.MXSingleMessageListener receiver = null;
        synchronized (this) {
            if (loginUserId == null) {
                clientMsgId = null;
            } else if (message == null || TextUtils.isEmpty(targetId)) {
                clientMsgId = "";
            } else {
                clientMsgId = UUID.randomUUID().toString();
                message.setClientMsgId(clientMsgId);
                message.setMsgId(nextMsgId++);
                message.setSenderId(loginUserId);
                message.setReceiverId(targetId);
                message.setExt(ext);
                message.setTimestamp(System.currentTimeMillis());
                conversation(targetId).add(message);
                if (targetId.equals(loginUserId)) {
                    receiver = singleMessageListener;
                }
            }
        }
        if (clientMsgId == null) {
            callback.onError(ERR_NOT_LOGIN, "not login");
            return new MXMessageResult();
        }
        if (clientMsgId.isEmpty()) {
            callback.onError(ERR_INVALID_PARAM, "message or target is empty");
            return new MXMessageResult();
        }
        log("send to " + targetId + ": " + message);
        callback.onSuccess(new MXMessageCallbackResult(clientMsgId));
        if (receiver != null) {
            receiver.onRecvNewSingleMessage(message);
        }
        return new MXMessageResult(clientMsgId);
    }

    /**
     * Sends a kept message again under the same client message id.
     */
    public MXMessageResult resendMessage(String clientMsgId, MXValueCallBack<MXMessageCallbackResult> callback) {
        int code = 0;
        synchronized (this) {
            if (loginUserId == null) {
                code = ERR_NOT_LOGIN;
            } else if (findByClientMsgId(clientMsgId) == null) {
                code = ERR_NOT_FOUND;
            }
        }
        if (code != 0) {
            callback.onError(code, code == ERR_NOT_LOGIN ? "not login" : "message not found: " + clientMsgId);
            return new MXMessageResult();
        }
        callback.onSuccess(new MXMessageCallbackResult(clientMsgId));
        return new MXMessageResult(clientMsgId);
    }

    /**
     * The last count messages (all when count is 0 or less) of the chat with targetId, oldest first,
     * in a new list. A sessionId other than that chat's session id (the peer id) gives none.
     */
    public void getLocalSingleMessageList(String sessionId, int count, String targetId, MXValueCallBack<List<MXMessage>> callback) {
        List<MXMessage> result = null;
        synchronized (this) {
            if (loginUserId != null) {
                result = new ArrayList<>();
                List<MXMessage> messages = conversations.get(targetId);
                if (messages != null && (TextUtils.isEmpty(sessionId) || sessionId.equals(targetId))) {
                    int from = count > 0 ? Math.max(0, messages.size() - count) : 0;
                    result.addAll(messages.subList(from, messages.size()));
                }
            }
        }
        if (result == null) {
            callback.onError(ERR_NOT_LOGIN, "not login");
            return;
        }
        callback.onSuccess(result);
    }

    /**
     * The single chat with targetId; unread counts the kept messages from others not yet marked
     * read. The store is local, so fromServer changes nothing.
     */
    public void querySession(int sessionType, String targetId, boolean fromServer, MXValueCallBack<MXSession> callback) {
        MXSession session = null;
        synchronized (this) {
            if (loginUserId != null) {
                int unread = 0;
                List<MXMessage> messages = conversations.get(targetId);
                if (messages != null) {
                    for (MXMessage message : messages) {
                        if (!message.isRead() && !loginUserId.equals(message.getSenderId())) {
                            unread++;
                        }
                    }
                }
                session = new MXSession(targetId, unread);
            }
        }
        if (session == null) {
            callback.onError(ERR_NOT_LOGIN, "not login");
            return;
        }
        callback.onSuccess(session);
    }

    public void markMessageAsRead(int msgId, String targetId, MXCallBack callback) {
        int code = ERR_NOT_FOUND;
        synchronized (this) {
            if (loginUserId == null) {
                code = ERR_NOT_LOGIN;
            } else {
                List<MXMessage> messages = conversations.get(targetId);
                if (messages != null) {
                    for (MXMessage message : messages) {
                        if (message.getMsgId() == msgId) {
                            message.setRead(true);
                            code = 0;
                        }
                    }
                }
            }
        }
        if (code != 0) {
            callback.onError(code, code == ERR_NOT_LOGIN ? "not login" : "message not found: " + msgId);
            return;
        }
        callback.onSuccess();
    }

    /**
     * Copies the local file the key names into saveDir under its own name.
     */
    public void downloadCOSResource(String cosKey, String saveDir, int sessionType, int resourceType,
                                    String targetId, MXDownloadCallback callback) {
        if (currentUser() == null) {
            callback.onError(ERR_NOT_LOGIN, "not login");
            return;
        }
        File source = cosKey == null ? null : new File(cosKey);
        if (source == null || !source.isFile()) {
            callback.onError(ERR_NOT_FOUND, "cos resource not found: " + cosKey);
            return;
        }
        File target = new File(saveDir, source.getName());
        try {
            if (!source.getCanonicalPath().equals(target.getCanonicalPath())) {
                copy(source, target);
            }
        } catch (Exception e) {
            callback.onError(ERR_NOT_FOUND, "cos resource copy failed: " + e.getMessage());
            return;
        }
        callback.onProgress(new MXProgressInfo(source.length(), source.length()));
        callback.onSuccess();
    }

    private synchronized String currentUser() {
        return loginUserId;
    }

    private List<MXMessage> conversation(String targetId) {
        List<MXMessage> messages = conversations.get(targetId);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(targetId, messages);
        }
        return messages;
    }

    private MXMessage findByClientMsgId(String clientMsgId) {
        for (List<MXMessage> messages : conversations.values()) {
            for (MXMessage message : messages) {
                if (message.getClientMsgId() != null && message.getClientMsgId().equals(clientMsgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    private static void copy(File source, File target) throws Exception {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    private void log(String msg) {
        MXConfig current = config;
        if (current == null || current.getLogLevel() >= 0) {
            Log.d(TAG, msg);
        }
    }
}
