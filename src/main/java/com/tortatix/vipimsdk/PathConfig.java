/*
 * Holds the SDK's storage directories as final strings, with a copy constructor and getters.
 * getCosDir picks the resource directory for a message type and sends every type other than image,
 * audio or video to the file directory.
 */
package com.tortatix.vipimsdk;

/**
 * 客服SDK缓存路径配置
 */
public class PathConfig {
    private final String appCacheDir;
    private final String appLogDir;
    private final String appDbDir;
    private final String cosDir;
    private final String cosImageDir;
    private final String cosAudioDir;
    private final String cosVideoDir;
    private final String cosFileDir;

    public PathConfig(String appCacheDir, String appLogDir, String appDbDir, String cosDir,
                      String cosImageDir, String cosAudioDir, String cosVideoDir, String cosFileDir) {
        this.appCacheDir = appCacheDir;
        this.appLogDir = appLogDir;
        this.appDbDir = appDbDir;
        this.cosDir = cosDir;
        this.cosImageDir = cosImageDir;
        this.cosAudioDir = cosAudioDir;
        this.cosVideoDir = cosVideoDir;
        this.cosFileDir = cosFileDir;
    }

    /**
     * 复制一份，外部修改不影响SDK内部使用的配置
     */
    public PathConfig(PathConfig other) {
        // Copies field by field. Sharing the strings is enough, since Java strings cannot change.
        this(other.appCacheDir, other.appLogDir, other.appDbDir, other.cosDir,
                other.cosImageDir, other.cosAudioDir, other.cosVideoDir, other.cosFileDir);
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public String getAppLogDir() {
        return appLogDir;
    }

    public String getAppDbDir() {
        return appDbDir;
    }

    /**
     * 按消息类型取cos资源目录（不带结尾分隔符）：图片3、语音5、视频6，其他类型放在文件目录
     */
    public String getCosDir(int type) {
        // Types are compared with each MsgType constant's msgType, so any type not listed here
        // returns cosFileDir.
        if (type == MsgType.IMAGE.msgType) {
            return cosImageDir;
        } else if (type == MsgType.AUDIO.msgType) {
            return cosAudioDir;
        } else if (type == MsgType.VIDEO.msgType) {
            return cosVideoDir;
        }
        return cosFileDir;
    }
}
