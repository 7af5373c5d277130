package com.sdk.mxsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.mxsdk.bean.MXConfig;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.MXMessageResult;
import com.sdk.mxsdk.bean.MXOfflinePushInfo;
import com.sdk.mxsdk.bean.MXProgressInfo;
import com.sdk.mxsdk.bean.MXSession;
import com.sdk.mxsdk.bean.body.MXImageMsg;
import com.sdk.mxsdk.bean.body.MXPassMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * A plain in-memory IM: init, login and logout complete through their callbacks at once, on the
 * calling thread. Messages sent are kept per peer in memory (pass-through messages are delivered,
 * not kept) and the local queries (message list, session, resend, mark read) are answered from that
 * store; each message sent or received prints as "[mx-im] ...". The ids of kept messages count up
 * from 1 in a run and such a message's client id is "c" and its id, so a script can name them
 * (a pass-through message's client id is "p" and a count of its own).
 * The other side of every chat is the customer-service desk, played here: it is online, answers
 * the kefu SDK's beat commands (heartBeat_login with kefu_status_online_login, heartBeat with
 * kefu_status_online) and each text or image with a text that quotes it; its messages reach the
 * listener on the main thread. A message sent to the logged-in user itself reaches the listener too.
 * setNetworkAvailable(false) cuts the link: sends then fail and are kept as failed, for a resend.
 * setDeskOnline(false) takes the desk offline: it is then reported offline and answers nothing.
 * There is no storage service: an image's "upload" reads its local file, whose path stays the COS
 * key, and a download copies the file a key names.
 */
public class MXSdk {
    private static final String TAG = "MXSdk";

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PASS = 9;

    private static final int ERR_NOT_INIT = 6001;
    private static final int ERR_NOT_LOGIN = 6002;
    private static final int ERR_INVALID_PARAM = 6003;
    private static final int ERR_NOT_FOUND = 6004;
    private static final int ERR_NETWORK = 6005;
    private static final int ERR_UPLOAD = 6006;
    private static final int ERR_NOT_FAILED = 6007;

    private static final int TYPE_IMAGE = 3;
    private static final String BEAT_LOGIN = "wmkefusdk://heartBeat_login";
    private static final String BEAT = "wmkefusdk://heartBeat";

    private static final MXSdk INSTANCE = new MXSdk();

    private MXConfig config;
    private String deviceId;
    private boolean initialized;
    private String loginUserId;
    private MXListener.MXSingleMessageListener singleMessageListener;
    /** Messages of each single chat, keyed by the peer's IM id, oldest first. */
    private final Map<String, List<MXMessage>> conversations = new HashMap<>();
    private int nextMsgId = 1;
    private int nextPassId = 1;
    private boolean networkAvailable = true;
    private boolean deskOnline = true;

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
     * The logged-in user, and the service desk (every other id) while it is online, are online
     * while the link is up.
     */
    public void queryUserIsOnline(String userId, MXValueCallBack<Boolean> callback) {
        String user = currentUser();
        if (user == null) {
            callback.onError(ERR_NOT_LOGIN, "not login");
            return;
        }
        if (!isNetworkAvailable()) {
            callback.onError(ERR_NETWORK, "network unavailable");
            return;
        }
        callback.onSuccess(!TextUtils.isEmpty(userId) && (userId.equals(user) || isDeskOnline()));
    }

    /**
     * Cuts (false) or restores (true) the link to the IM server.
     */
    public synchronized void setNetworkAvailable(boolean available) {
        networkAvailable = available;
        print("network " + (available ? "available" : "unavailable"));
    }

    private synchronized boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * Takes the service desk offline (false) or back online (true).
     */
    public synchronized void setDeskOnline(boolean online) {
        deskOnline = online;
        print("desk " + (online ? "online" : "offline"));
    }

    private synchronized boolean isDeskOnline() {
        return deskOnline;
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
     * Keeps the message in the chat with targetId under a new client message id, then delivers it
     * (see deliver). A message sent to the logged-in user itself reaches the message listener; one
     * sent to anyone else reaches the service desk, which may answer.
     */
    public MXMessageResult sendSingleMessage(String targetId, MXMessage message, int priority,
                                             MXOfflinePushInfo pushInfo, String ext,
                                             MXValueCallBack<MXMessageCallbackResult> callback) {
        String clientMsgId;
        synchronized (this) {
            if (loginUserId == null) {
                clientMsgId = null;
            } else if (message == null || TextUtils.isEmpty(targetId)) {
                clientMsgId = "";
            } else {
                clientMsgId = assignIds(message);
                message.setSenderId(loginUserId);
                message.setReceiverId(targetId);
                message.setExt(ext);
                message.setTimestamp(System.currentTimeMillis());
                if (message.getPassMsg() == null) {
                    conversation(targetId).add(message);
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
        deliver(targetId, message, callback);
        return new MXMessageResult(clientMsgId);
    }

    /**
     * Sends a kept message that failed again, under the same client message id.
     */
    public MXMessageResult resendMessage(String clientMsgId, MXValueCallBack<MXMessageCallbackResult> callback) {
        int code = 0;
        MXMessage message = null;
        synchronized (this) {
            if (loginUserId == null) {
                code = ERR_NOT_LOGIN;
            } else {
                message = findByClientMsgId(clientMsgId);
                if (message == null) {
                    code = ERR_NOT_FOUND;
                } else if (message.getStatus() != MXMessage.STATUS_FAILED) {
                    code = ERR_NOT_FAILED;
                }
            }
        }
        if (code != 0) {
            callback.onError(code, code == ERR_NOT_LOGIN ? "not login"
                    : code == ERR_NOT_FOUND ? "message not found: " + clientMsgId : "message was sent: " + clientMsgId);
            return new MXMessageResult();
        }
        deliver(message.getReceiverId(), message, callback);
        return new MXMessageResult(clientMsgId);
    }

    /**
     * Uploads an image's file (it must be readable) and passes the message over the link; a
     * failure keeps it as failed. On success the peer gets it: the listener when the peer is the
     * logged-in user, else the service desk.
     */
    private void deliver(String targetId, MXMessage message, MXValueCallBack<MXMessageCallbackResult> callback) {
        int code = 0;
        String error = null;
        MXImageMsg image = message.getImageMsg();
        if (message.getMsgType() == TYPE_IMAGE && (image == null || image.getPath() == null || !new File(image.getPath()).canRead())) {
            code = ERR_UPLOAD;
            error = "upload failed: " + (image == null ? null : image.getPath());
        } else if (!isNetworkAvailable()) {
            code = ERR_NETWORK;
            error = "network unavailable";
        }
        MXListener.MXSingleMessageListener receiver;
        synchronized (this) {
            message.setStatus(code == 0 ? MXMessage.STATUS_SENT : MXMessage.STATUS_FAILED);
            receiver = targetId.equals(loginUserId) ? singleMessageListener : null;
        }
        print((code == 0 ? "sent to " : "failed (" + error + ") to ") + targetId + ": " + describe(message));
        if (code != 0) {
            callback.onError(code, error);
            return;
        }
        callback.onSuccess(new MXMessageCallbackResult(message.getClientMsgId()));
        if (receiver != null) {
            receiver.onRecvNewSingleMessage(message);
        } else {
            answer(targetId, message);
        }
    }

    /**
     * The service desk's answer to a message it got, kept in the chat and given to the listener on
     * the main thread.
     */
    private void answer(String deskId, MXMessage received) {
        if (!isDeskOnline()) {
            return;
        }
        MXMessage reply = null;
        if (received.getPassMsg() != null) {
            String command = new String(received.getPassMsg().getData(), StandardCharsets.UTF_8);
            if (BEAT_LOGIN.equals(command)) {
                reply = createPassMessage("wmkefusdk://kefu_status_online_login".getBytes(StandardCharsets.UTF_8));
            } else if (BEAT.equals(command)) {
                reply = createPassMessage("wmkefusdk://kefu_status_online".getBytes(StandardCharsets.UTF_8));
            }
        } else if (received.getMsgType() == TYPE_TEXT) {
            reply = createTextMessage("已收到：" + received.getText());
        } else if (received.getMsgType() == TYPE_IMAGE) {
            File file = new File(received.getImageMsg().getPath());
            reply = createTextMessage("已收到图片：" + file.getName() + "（" + file.length() + "字节）");
        }
        if (reply == null) {
            return;
        }
        final MXListener.MXSingleMessageListener receiver;
        synchronized (this) {
            if (loginUserId == null) {
                return;
            }
            assignIds(reply);
            reply.setSenderId(deskId);
            reply.setReceiverId(loginUserId);
            reply.setTimestamp(System.currentTimeMillis());
            reply.setStatus(MXMessage.STATUS_SENT);
            if (reply.getPassMsg() == null) {
                conversation(deskId).add(reply);
            }
            receiver = singleMessageListener;
        }
        print(deskId + " answers: " + describe(reply));
        if (receiver != null) {
            final MXMessage message = reply;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    receiver.onRecvNewSingleMessage(message);
                }
            });
        }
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

    private String assignIds(MXMessage message) {
        if (message.getPassMsg() != null) {
            message.setClientMsgId("p" + nextPassId++);
        } else {
            message.setMsgId(nextMsgId++);
            message.setClientMsgId("c" + message.getMsgId());
        }
        return message.getClientMsgId();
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

    private static String describe(MXMessage message) {
        if (message.getPassMsg() != null) {
            return "pass " + new String(message.getPassMsg().getData(), StandardCharsets.UTF_8);
        }
        if (message.getImageMsg() != null) {
            return "image " + message.getImageMsg().getPath();
        }
        return "type " + message.getMsgType() + " '" + message.getText() + "' msgId " + message.getMsgId();
    }

    private void print(String msg) {
        System.out.println("[mx-im] " + msg);
    }

    private void log(String msg) {
        MXConfig current = config;
        if (current == null || current.getLogLevel() >= 0) {
            Log.d(TAG, msg);
        }
    }
}
