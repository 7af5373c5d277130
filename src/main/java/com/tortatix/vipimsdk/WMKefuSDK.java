/*
 * Gives callers one shared entry object that implements IWMKefuSDK by passing every call, with its
 * arguments and return value unchanged, to a single WMKefuSdkImpl. The wrapper adds no checks,
 * state or threading of its own, so ordering rules such as calling init first, or calling
 * queryAccountInfo before getWMKefuServiceInfo, are left to the implementation to enforce. Callers
 * reach it only through getInstance, which hides the concrete class behind the interface.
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
import com.tortatix.vipimsdk.core.WMKefuSdkImpl;
import com.tortatix.vipimsdk.core.bean.RichTextMsg;

import java.util.List;

/**
 * 客服SDK入口类（包装类），调用转发给内部实现
 */
public class WMKefuSDK implements IWMKefuSDK{
    /**
     * Created once during class initialization, which the JVM runs a single time, so every
     * getInstance call returns this same object without locking.
     */
    private static final WMKefuSDK sInstance = new WMKefuSDK();
    /**
     * Built while sInstance is being constructed, so there is one implementation object per loaded
     * class; nothing here reassigns it.
     */
    private IWMKefuSDK mProxy = new WMKefuSdkImpl();

    /**
     * Private, so outside code cannot create a second wrapper and with it a second implementation.
     */
    private WMKefuSDK() {
        //no instance
    }

    /**
     * Returns the interface type, so callers cannot depend on members specific to this wrapper.
     */
    public static IWMKefuSDK getInstance() {
        return sInstance;
    }

    @Override
    public MXSdk getMXSdkApi() {
        return mProxy.getMXSdkApi();
    }

    @Override
    public void init(Context context, int gameId, String serviceToken, WMKefuCallback callback) {
        mProxy.init(context, gameId, serviceToken, callback);
    }

    @Override
    public void startDebug(boolean open) {
        mProxy.startDebug(open);
    }

    @Override
    public void updateGameRoleInfo(GameRoleInfo roleInfo) {
        mProxy.updateGameRoleInfo(roleInfo);
    }

    @Override
    public WMKefuServiceInfo getWMKefuServiceInfo() {
        return mProxy.getWMKefuServiceInfo();
    }

    @Override
    public void queryAccountInfo(GameRoleInfo roleInfo, WMKefuValueCallback<WMKefuServiceInfo> callback) {
        mProxy.queryAccountInfo(roleInfo, callback);
    }

    @Override
    public void setVipCusStateChangedListener(WMKefuCusStateChangeListener listener) {
        mProxy.setVipCusStateChangedListener(listener);
    }

    @Override
    public void setSingleMessageListener(SingleMessageListener listener) {
        mProxy.setSingleMessageListener(listener);
    }

    @Override
    public void setMessageTypeArray(MsgType... type) {
        // The varargs array is forwarded as the same array object. Calling with no arguments
        // passes an empty array, and passing an explicit null array passes null.
        mProxy.setMessageTypeArray(type);
    }

    @Override
    public void selectImageUri(Activity activity, WMKefuSelectCallback<Uri> callback) {
        mProxy.selectImageUri(activity, callback);
    }

    @Override
    public void selectImagePath(Activity activity, WMKefuSelectCallback<String> callback) {
        mProxy.selectImagePath(activity, callback);
    }

    @Override
    public void selectVideoUri(Activity activity, WMKefuSelectCallback<Uri> callback) {
        mProxy.selectVideoUri(activity, callback);
    }

    @Override
    public void selectVideoPath(Activity activity, WMKefuSelectCallback<String> callback) {
        mProxy.selectVideoPath(activity, callback);
    }

    @Override
    public PathConfig getCachePathConfig() {
        return mProxy.getCachePathConfig();
    }

    @Override
    public void downloadCOSResource(String cosKey, int type, WMKefuDownloadCallback callback) {
        mProxy.downloadCOSResource(cosKey, type, callback);
    }

    @Override
    public void downloadAvatar(String cosKey, String fileName, WMKefuValueCallback<String> callback) {
        mProxy.downloadAvatar(cosKey, fileName, callback);
    }

    @Override
    public void downloadAvatarWithAbsolute(String cosKey, String path, WMKefuValueCallback<String> callback) {
        mProxy.downloadAvatarWithAbsolute(cosKey, path, callback);
    }

    @Override
    public String getOriginExt(MXMessage message) {
        return mProxy.getOriginExt(message);
    }

    @Override
    public WMKefuServiceInfo onStartChat(WMKefuCallback callback)  {
        return mProxy.onStartChat(callback);
    }

    @Override
    public void onStopChat() {
        mProxy.onStopChat();
    }

    @Override
    public void markMessageAsRead(int msgId, MXCallBack callback) {
        mProxy.markMessageAsRead(msgId, callback);
    }

    @Override
    public MXMessageResult sendSingleMessage(MXMessage message, int pullType, MXOfflinePushInfo pushInfo, String sessionId, MXValueCallBack<MXMessageCallbackResult> sendCallback) {
        return mProxy.sendSingleMessage(message, pullType, pushInfo, sessionId, sendCallback);
    }

    @Override
    public void getLocalSingleMessageList(String sessionId, int count, MXValueCallBack<List<MXMessage>> callback) {
        mProxy.getLocalSingleMessageList(sessionId, count, callback);
    }

    @Override
    public void querySession(MXValueCallBack<MXSession> callback) {
        mProxy.querySession(callback);
    }

    @Override
    public RichTextMsg parseRichTextData(MXMessage msg) {
        return mProxy.parseRichTextData(msg);
    }

    @Override
    public MXMessageResult resendMessage(String messageId, MXValueCallBack<MXMessageCallbackResult> sendCallback) {
        return mProxy.resendMessage(messageId, sendCallback);
    }

    @Override
    public void logout(MXCallBack callback) {
        mProxy.logout(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the three values exactly as received, without filtering by requestCode.
        mProxy.onActivityResult(requestCode, resultCode, data);
    }

}
