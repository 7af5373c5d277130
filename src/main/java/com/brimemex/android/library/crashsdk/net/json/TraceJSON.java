/*
 * Request body for the trace call that reports a crash's type when the crash happens. The class
 * only stores values: each setter overwrites one field without checks, and nothing in this class
 * reads the fields back.
 */
package com.brimemex.android.library.crashsdk.net.json;

/**
 * trace接口请求JSON：崩溃发生时上报崩溃类型.
 */
public class TraceJSON {
    private String appId;
    /**
     * 时间戳(秒).
     */
    private long timestamp;
    private String groupId;
    private TraceInfoData crashInfo;
    private String devMsg;
    /**
     * 签名，见JSONAPI.sign.
     */
    private String sign;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCrashInfo(TraceInfoData crashInfo) {
        this.crashInfo = crashInfo;
    }

    public void setDevMsg(String devMsg) {
        this.devMsg = devMsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
