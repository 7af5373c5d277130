/*
 * Declares the public contract of a customer-service chat SDK built on MXSdk, whose instance is
 * also exposed directly. Callers initialize it with a context, a numeric id, a key string and a
 * callback, then query account info for a GameRoleInfo. The documented rule is that
 * getWMKefuServiceInfo has data only after queryAccountInfo, and WMKefuResult carries a matching
 * error message for that case. Chats are bracketed by onStartChat and onStopChat, while messages
 * are sent, resent, listed, marked read and parsed using MXSdk types and callbacks. Media
 * selection takes an Activity and reports through WMKefuSelectCallback, and a separate entry point
 * receives Activity results. Downloads take a cosKey together with a type, a file name or an
 * absolute path.
 */
package com.tortatix.vipimsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sdk.mxsdk.MXCallBack;
import com.sdk.mxsdk.MXSdk;
import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.MXMessageResult;
import com.sdk.mxsdk.bean.MXOfflinePushInfo;
import com.sdk.mxsdk.bean.MXSession;
import com.tortatix.vipimsdk.core.bean.RichTextMsg;

import java.util.List;

/**
 * 客服SDK api接口
 */
public interface IWMKefuSDK {

    /**
     * 敏仪SDK实例
     */
    MXSdk getMXSdkApi();

    /**
     * 开启或关闭调试模式
     */
    void startDebug(boolean isDebug);


    /**
     * 初始化sdk
     */
    void init(Context context, int appId, String appKey, WMKefuCallback callback);

    /**
     * 更新游戏角色信息
     */
    void updateGameRoleInfo(GameRoleInfo info);

    /**
     * 获取客服信息（需先调用{@link #queryAccountInfo(GameRoleInfo, WMKefuValueCallback)}接口）
     */
    WMKefuServiceInfo getWMKefuServiceInfo();

    /**
     * 查询帐号信息
     *
     * @param roleInfo 游戏角色信息
     */
    void queryAccountInfo(GameRoleInfo roleInfo, WMKefuValueCallback<WMKefuServiceInfo> callback);

    /**
     * 设置消息监听
     */
    void setSingleMessageListener(SingleMessageListener listener);

    /**
     * Registers a WMKefuCusStateChangeListener for VIP customer-service state changes; WMKefuSDK
     * passes it to its implementation unchanged.
     */
    void setVipCusStateChangedListener(WMKefuCusStateChangeListener listener);

    /**
     * 设置可发送的消息类型
     */
    void setMessageTypeArray(MsgType... type);

    /**
     * 打开相册选择图片（返回 {@link android.net.Uri} 类型）
     */
    void selectImageUri(Activity activity, WMKefuSelectCallback<Uri> callback);

    /**
     * 打开相册选择图片（返回 文件路径）
     */
    void selectImagePath(Activity activity, WMKefuSelectCallback<String> callback);

    /**
     * 打开相册选择视频（返回 {@link android.net.Uri} 类型）
     */
    void selectVideoUri(Activity activity, WMKefuSelectCallback<Uri> callback);

    /**
     * 打开相册选择视频（返回 文件路径）
     */
    void selectVideoPath(Activity activity, WMKefuSelectCallback<String> callback);

    /**
     * 获取路径配置
     */
    PathConfig getCachePathConfig();

    /**
     * 通过cosKey下载资源
     */
    void downloadCOSResource(String cosKey, int type, WMKefuDownloadCallback callback);

    /**
     * 下载头像
     */
    void downloadAvatar(String cosKey, String fileName, WMKefuValueCallback<String> callback);

    /**
     * 下载头像（绝对路径）
     */
    void downloadAvatarWithAbsolute(String cosKey, String path, WMKefuValueCallback<String> callback);

    /**
     * 获取消息中本地设置的ext字段
     */
    String getOriginExt(MXMessage message);

    /**
     * 开始聊天
     */
    WMKefuServiceInfo onStartChat(WMKefuCallback callback);

    /**
     * 结束聊天
     */
    void onStopChat();

    /**
     * 标记消息已读
     */
    void markMessageAsRead(int msgId, MXCallBack callback);

    /**
     * 发送单条消息
     */
    MXMessageResult sendSingleMessage(MXMessage message, int pullType, MXOfflinePushInfo pushInfo, String sessionId, MXValueCallBack<MXMessageCallbackResult> sendCallback);

    /**
     * 获取本地消息列表
     */
    void getLocalSingleMessageList(String sessionId, int count, MXValueCallBack<List<MXMessage>> callback);

    /**
     * 查询会话
     */
    void querySession(MXValueCallBack<MXSession> callback);

    /**
     * 解析富文本类型消息
     */
    RichTextMsg parseRichTextData(MXMessage msg);

    /**
     * 重新发送消息
     *
     * @param messageId 需要重新发送的消息ID
     */
    MXMessageResult resendMessage(String messageId, MXValueCallBack<MXMessageCallbackResult> sendCallback);

    /**
     * 登出
     */
    void logout(MXCallBack callback);

    /**
     * activity结果转发
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
