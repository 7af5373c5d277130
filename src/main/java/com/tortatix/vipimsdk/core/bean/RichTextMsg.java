package com.tortatix.vipimsdk.core.bean;

/**
 * 富文本消息，由自定义消息中type为1的data解析而来（{@link com.tortatix.vipimsdk.IWMKefuSDK#parseRichTextData}）
 */
public class RichTextMsg {
}
