package com.sdk.mxsdk.bean;

import com.sdk.mxsdk.bean.body.MXCustomMsg;
import com.sdk.mxsdk.bean.body.MXImageMsg;
import com.sdk.mxsdk.bean.body.MXPassMsg;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * A message. MXSdk creates it with its type and body and fills the ids, the peers, the ext and the
 * send status when it is sent.
 */
public class MXMessage {
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 3;

    private int msgType;
    private String text;
    private MXPassMsg passMsg;
    private MXCustomMsg customMsg;
    private MXImageMsg imageMsg;
    private String ext;
    private String clientMsgId;
    private int msgId;
    private String senderId;
    private String receiverId;
    private long timestamp;
    private boolean read;
    private int status;

    public MXMessage(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MXPassMsg getPassMsg() {
        return passMsg;
    }

    public void setPassMsg(MXPassMsg passMsg) {
        this.passMsg = passMsg;
    }

    public MXCustomMsg getCustomMsg() {
        return customMsg;
    }

    public MXImageMsg getImageMsg() {
        return imageMsg;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return "MXMessage{" +
                "msgType=" + msgType +
                ", text='" + text + '\'' +
                ", pass=" + (passMsg == null ? null : new String(passMsg.getData(), java.nio.charset.StandardCharsets.UTF_8)) +
                ", ext='" + ext + '\'' +
                ", clientMsgId='" + clientMsgId + '\'' +
                ", msgId=" + msgId +
                ", senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", timestamp=" + timestamp +
                ", status=" + status +
                '}';
    }
}
