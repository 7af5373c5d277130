package com.tortatix.vipimsdk.core.beat;

import android.text.TextUtils;

import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.body.MXPassMsg;
import com.tortatix.vipimsdk.WMKefuSDK;
import com.tortatix.vipimsdk.core.ChatMessageSender;
import com.tortatix.vipimsdk.core.SdkContext;
import com.tortatix.vipimsdk.core.bean.CustomMsgExt;
import com.tortatix.vipimsdk.core.bean.ExtBean;
import com.tortatix.vipimsdk.core.util.Base64Util;
import com.tortatix.vipimsdk.core.util.ErrorLogger;
import com.tortatix.vipimsdk.core.util.JsonUtil;
import com.tortatix.vipimsdk.net.HttpUtil;

import java.nio.charset.StandardCharsets;

public final class BeatMessageSender {

    // custom messages whose ext type is 1 are re-marked as type 200
    public static MXMessage normalizeMsgType(MXMessage mxMessage) {
        // Only type 100 messages are inspected and others return untouched; the same instance is
        // changed and returned, not a copy.
        if (mxMessage.getMsgType() == 100) {
            try {
                String customMsg = new String(mxMessage.getCustomMsg().getData(), StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(customMsg)) {
                    CustomMsgExt customMsgExt = JsonUtil.fromJson(customMsg, CustomMsgExt.class);
                    if (customMsgExt.type == 1) {
                        mxMessage.setMsgType(200);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as missing custom data or JSON that does not parse, is only
                // printed and leaves the type at 100.
                e.printStackTrace();
            }
        }
        return mxMessage;
    }

    public static ExtBean buildExtBean(String ext) {
        // internal is a fresh Base64 of the game-info JSON, so it reflects role data at the moment
        // of this call and throws if the VIP service or role info is absent.
        ExtBean extBean = new ExtBean();
        extBean.setExternal(ext);
        extBean.setInternal(Base64Util.encode(JsonUtil.toJson(buildGameInfo())));
        return extBean;
    }

    /**
     * Lighter payload used by the heartbeat and the login beat: only game id, device type and the
     * getCool value as text; callers must already have checked that the VIP service is non-null.
     */
    private static BeatCommonInfo buildCommonInfo() {
        BeatCommonInfo commonInfo = new BeatCommonInfo();
        SdkContext sdkContext = SdkContext.instance;
        commonInfo.setGid(sdkContext.getVipService().getPlatGameId());
        commonInfo.setOs(sdkContext.getDeviceType());
        commonInfo.setType(String.valueOf(sdkContext.getVipService().getCool()));
        return commonInfo;
    }

    public static boolean isPassMsgEqualTo(MXMessage mxMessage, String cmd) {
        if (hasPassMsg(mxMessage)) {
            MXPassMsg passMsg = mxMessage.getPassMsg();
            // Decodes the whole pass payload as UTF-8 and compares it exactly, so extra bytes or
            // different letter case make the match fail.
            String command = new String(passMsg.getData(), 0, passMsg.getData().length, HttpUtil.UTF_8);
            return TextUtils.equals(command, cmd);
        } else {
            return false;
        }
    }

    /**
     * Every pass-message check goes through this: a null message, or one without pass data, counts
     * as carrying no command.
     */
    public static boolean hasPassMsg(MXMessage mxMessage) {
        return mxMessage != null && mxMessage.getPassMsg() != null;
    }

    /**
     * Unlike the senders, this checks nothing for null: the VIP service and role info must both be
     * present or a NullPointerException reaches the caller.
     */
    private static BeatGameInfo buildGameInfo() {
        BeatGameInfo gameInfo = new BeatGameInfo();
        SdkContext sdkContext = SdkContext.instance;
        gameInfo.setGid(sdkContext.getVipService().getPlatGameId());
        gameInfo.setOs(sdkContext.getDeviceType());
        gameInfo.setRoleId(sdkContext.getRoleInfo().getRoleId());
        gameInfo.setRoleName(sdkContext.getRoleInfo().getRoleName());
        gameInfo.setServerId(sdkContext.getRoleInfo().getServerId());
        gameInfo.setServerName(sdkContext.getRoleInfo().getServerName());
        gameInfo.setAvatar(sdkContext.getRoleInfo().getAvatar());
        gameInfo.setVip(sdkContext.getRoleInfo().getVip());
        gameInfo.setLevel(sdkContext.getRoleInfo().getLevel());
        gameInfo.setType(String.valueOf(sdkContext.getVipService().getCool()));
        gameInfo.setMarkName(sdkContext.getVipService().getRoleNickname());
        return gameInfo;
    }

    /**
     * 发送更新游戏服务器的信息给后台
     */
    public static void sendUpdateRoleInfo() {
        // Without VIP data nothing is sent and the attempt is only logged as a warning.
        if (SdkContext.instance.getVipService() == null) {
            String errorMsg = "加好友时发现VIP数据为空，加好友失败";
            ErrorLogger.warn("sendUpdateRoleInfoMsg %s ", errorMsg);
            return;
        }

        // The game-info JSON goes as a separate argument beside the pass message, whose own
        // payload is just the command string.
        String json = JsonUtil.toJson(buildGameInfo());
        MXMessage mxMessage = WMKefuSDK.getInstance().getMXSdkApi().createPassMessage("wmkefusdk://update_gameRoleInfo".getBytes(HttpUtil.UTF_8));
        // Both callbacks only log, so a failed send is neither retried nor reported back to the
        // caller.
        ChatMessageSender.getInstance().sendMessage(mxMessage, 0, null, json, new MXValueCallBack<MXMessageCallbackResult>() {
            @Override
            public void onSuccess(MXMessageCallbackResult mxMessageCallbackResult) {
                ErrorLogger.info("sendUpdateRoleInfoMsg success");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ErrorLogger.error("sendUpdateRoleInfoMsg failed, code = %d, msg = %s", errCode, errMsg);
            }
        });
    }

    /**
     * 发送登录心跳信息
     */
    public static void sendLoginBeat() {
        if (SdkContext.instance.getVipService() == null) {
            String errorMsg = "加好友时发现VIP数据为空，加好友失败";
            ErrorLogger.warn("sendLoginBeatMsg %s ", errorMsg);
            return;
        }

        String json = JsonUtil.toJson(buildCommonInfo());
        MXMessage mxMessage = WMKefuSDK.getInstance().getMXSdkApi().createPassMessage("wmkefusdk://heartBeat_login".getBytes(HttpUtil.UTF_8));
        ChatMessageSender.getInstance().sendMessage(mxMessage, 0, null, json, new MXValueCallBack<MXMessageCallbackResult>() {
            @Override
            public void onSuccess(MXMessageCallbackResult mxMessageCallbackResult) {
                ErrorLogger.info("sendLoginBeatMsg success");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ErrorLogger.error("sendLoginBeatMsg failed, code = %d, msg = %s", errCode, errMsg);
            }
        });
    }

    public static boolean isAddFriendMsg(MXMessage mxMessage) {
        return isPassMsgEqualTo(mxMessage, "wmkefusdk://add_friend");
    }

    public static boolean isWmKefuMsg(MXMessage mxMessage) {
        if (hasPassMsg(mxMessage)) {
            MXPassMsg passMsg = mxMessage.getPassMsg();
            String command = new String(passMsg.getData(), 0, passMsg.getData().length, HttpUtil.UTF_8);
            return !TextUtils.isEmpty(command) && command.startsWith("wmkefusdk://");
        } else {
            return false;
        }
    }

    public static boolean isKefuOnlineMsg(MXMessage mxMessage) {
        return isPassMsgEqualTo(mxMessage, "wmkefusdk://kefu_status_online");
    }

    /**
     * The match is exact, so this and isKefuOnlineMsg never both return true for one message, even
     * though one command string starts with the other.
     */
    public static boolean isKefuOnlineLoginMsg(MXMessage mxMessage) {
        return isPassMsgEqualTo(mxMessage, "wmkefusdk://kefu_status_online_login");
    }

    /**
     * Runs on each HeartBeatManager timer tick and sends only the common info, not full role data.
     */
    public static void sendHeartBeat() {
        if (SdkContext.instance.getVipService() == null) {
            String errorMsg = "发送心跳时发现VIP数据为空，心跳发送失败";
            ErrorLogger.warn("sendBeatMsg %s ", errorMsg);
            return;
        }

        String json = JsonUtil.toJson(buildCommonInfo());
        MXMessage mxMessage = WMKefuSDK.getInstance().getMXSdkApi().createPassMessage("wmkefusdk://heartBeat".getBytes(HttpUtil.UTF_8));
        ChatMessageSender.getInstance().sendMessage(mxMessage, 0, null, json, new MXValueCallBack<MXMessageCallbackResult>() {
            @Override
            public void onSuccess(MXMessageCallbackResult mxMessageCallbackResult) {
                ErrorLogger.info("sendBeatMsg success");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ErrorLogger.error("sendBeatMsg failed, code = %d, msg = %s", errCode, errMsg);
            }
        });
    }

    /**
     * Sends the same full game-info payload as sendUpdateRoleInfo, but under the back_player_info
     * command.
     */
    public static void sendAddFriendBeat() {
        if (SdkContext.instance.getVipService() == null) {
            String errorMsg = "加好友时发现VIP数据为空，加好友失败";
            ErrorLogger.warn("sendAddFriendBeatMsg %s ", errorMsg);
            return;
        }

        String json = JsonUtil.toJson(buildGameInfo());
        MXMessage mxMessage = WMKefuSDK.getInstance().getMXSdkApi().createPassMessage("wmkefusdk://back_player_info".getBytes(HttpUtil.UTF_8));
        ChatMessageSender.getInstance().sendMessage(mxMessage, 0, null, json, new MXValueCallBack<MXMessageCallbackResult>() {
            @Override
            public void onSuccess(MXMessageCallbackResult mxMessageCallbackResult) {
                ErrorLogger.info("sendAddFriendBeatMsg success");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ErrorLogger.error("sendAddFriendBeatMsg failed, code = %d, msg = %s", errCode, errMsg);
            }
        });
    }
}
