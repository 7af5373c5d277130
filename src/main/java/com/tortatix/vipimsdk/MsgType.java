/*
 * Lists the message kinds that can be sent, each with a fixed numeric code held in msgType; the
 * codes skip 4 and then jump to 200.
 */
package com.tortatix.vipimsdk;

/**
 * 消息类型
 */
public enum MsgType {
    /**
     * 文字
     */
    TEXT(1),
    /**
     * 表情
     */
    EMOTION(2),
    /**
     * 图片
     */
    IMAGE(3),
    /**
     * 语音
     */
    AUDIO(5),
    /**
     * 视频
     */
    VIDEO(6),
    /**
     * 富文本
     */
    RICH_TEXT(200),

    ;
    public int msgType;

    MsgType(int type) {
        msgType = type;
    }

}
