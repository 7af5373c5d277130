/*
 * Generic pair of an integer message type and its typed payload.
 */
package com.tortatix.vipimsdk.core.bean;

/**
 * 自定义消息内容：type为1时data是富文本json
 */
public class CustomMsgExt<T> {
    public int type;
    public T data;
}
