/*
 * Holds one eagerly created, process-wide store of SDK configuration and session state. It keeps
 * the app id, the application Context, the sign key, role info, the device id, the cached IM token
 * and VIP service, a main-looper Handler, the allowed message types, and a directory layout built
 * lazily. The token, uid and evdavanDeviceId getters read roleInfo, so setRoleInfo or copyRoleInfo
 * must run first. setRoleInfo clears both cached session values so ImApiClient fetches them again
 * for the new role, whereas copyRoleInfo leaves them in place.
 */
package com.tortatix.vipimsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortatix.vipimsdk.GameRoleInfo;
import com.tortatix.vipimsdk.MsgType;
import com.tortatix.vipimsdk.PathConfig;
import com.tortatix.vipimsdk.core.bean.VipService;
import com.tortatix.vipimsdk.core.util.ErrorLogger;
import com.tortatix.vipimsdk.core.util.FileNameUtils;

import java.util.HashSet;

public final class SdkContext {


    public final static SdkContext instance = new SdkContext();

    public static SdkContext getInstance() {
        return instance;
    }
    private int appId;

    public int getAppId() {
        return appId;
    }

    /**
     * The application Context is stored when one is available, so the singleton does not hold an
     * Activity. Otherwise the given context, even a null one, is stored.
     */
    public  void setContext(Context context) {
        if (null != context && null != context.getApplicationContext()) {
            context = context.getApplicationContext();
        }
        this.context = context;
    }


    private Context context;
    private String signKey;
    private GameRoleInfo roleInfo;
    private String deviceId;
    private String imToken;
    private VipService vipService;
    private final Handler handler;
    private PathConfig pathConfig;

    //默认包含富文本和文本消息类型
    private HashSet<Integer> msgTypes = new HashSet<>();

    /**
     * The default message types are seeded here, and setMsgTypes seeds the same two again.
     */
    private SdkContext() {
        msgTypes.add(MsgType.RICH_TEXT.msgType);
        msgTypes.add(MsgType.TEXT.msgType);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null argument is ignored with a warning. Because of that, only setRoleInfo can clear the
     * cached service.
     */
    public void setVipService(VipService vipService) {
        if (null != vipService) {
            this.vipService = vipService;
        } else {
            ErrorLogger.warn("VipService %s", "设置的VipService 为空");
        }
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * The set is rebuilt from scratch, and text and rich text are always kept. Null entries are
     * skipped, and calling with no arguments resets the set to just those two.
     */
    public void setMsgTypes(MsgType... msgTypes) {
        this.msgTypes = new HashSet<>();
        this.msgTypes.add(MsgType.RICH_TEXT.msgType);
        this.msgTypes.add(MsgType.TEXT.msgType);
        for (int i = 0; i < msgTypes.length; i++) {
            MsgType type = msgTypes[i];
            if (type != null) {
                this.msgTypes.add(type.msgType);
            }
        }
    }

    public boolean containsMsgType(int type) {
        return getMsgTypes().contains(type);
    }

    public String getSignKey() {
        return signKey;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * The role info is stored as a copy, and null is ignored. The cached token and VIP service
     * stay as they are.
     */
    public void copyRoleInfo(GameRoleInfo gameRoleInfo) {
        if (gameRoleInfo != null) {
            roleInfo = gameRoleInfo.copy();
        }
    }

    /**
     * Changing the role drops the cached VipService and token, so the next fetchVipService and
     * fetchImToken calls request them again.
     */
    public void setRoleInfo(GameRoleInfo gameRoleInfo) {
        this.roleInfo = gameRoleInfo;
        vipService = null;
        imToken = null;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCountryCode() {
        return "CN";
    }

    public Context getContext() {
        return context;
    }

    public String getEvdavanDeviceId() {
        return roleInfo.getDeviceId();
    }

    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return "2";
    }

    public String getPlatformId() {
        return "1";
    }

    /**
     * The null check recreates an empty set here.
     */
    public HashSet<Integer> getMsgTypes() {
        if (msgTypes == null) {
            msgTypes = new HashSet<>();
        }
        return msgTypes;
    }

    public String getToken() {
        return roleInfo.getToken();
    }

    public long getUid() {
        return roleInfo.getUid();
    }

    public VipService getVipService() {
        return vipService;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getImToken() {
        return imToken;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The layout is built once and then reused. This needs setContext to have run and both
     * external directories to be non-null. Only db lives under the external files dir; the rest
     * lives under the external cache dir. For example, cache root C gives C/im/cache, C/im/log and
     * C/cosDir/image.
     */
    public PathConfig getPathConfig() {
        if (null == pathConfig) {
            String dir = context.getExternalFilesDir(null).getAbsolutePath();
            String externalCacheDir = context.getExternalCacheDir().getAbsolutePath();
            String cacheDir = externalCacheDir + "/im" + "/cache";
            String logDir = externalCacheDir + "/im" + "/log";
            String dbDir = dir + "/im" + "/db";
            String cosDir = externalCacheDir + "/cosDir";
            String image = cosDir + "/image";
            String audio = cosDir + "/audio";
            String video = cosDir + "/video";
            String file = cosDir + "/file";

            FileNameUtils.createDir(cacheDir);
            FileNameUtils.createDir(logDir);
            FileNameUtils.createDir(dbDir);
            FileNameUtils.createDir(cosDir);
            FileNameUtils.createDir(image);
            FileNameUtils.createDir(audio);
            FileNameUtils.createDir(video);
            FileNameUtils.createDir(file);

            pathConfig = new PathConfig(cacheDir, logDir, dbDir, cosDir, image, audio, video, file);
        }
        return pathConfig;
    }


}
