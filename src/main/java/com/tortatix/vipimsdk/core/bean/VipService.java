/*
 * Read-only view of one VIP customer-service lookup result: every field is private with a getter
 * and no setter, so values come only from reflection-based JSON parsing and are returned exactly
 * as received. Nothing here validates or converts them; times stay strings and the counts stay
 * plain ints, left at 0 when the JSON omits them.
 */
package com.tortatix.vipimsdk.core.bean;

/**
 * VIP查询接口返回的专属客服数据；字段名即接口返回的json字段名
 */
public class VipService {
    /**
     * Also sent as gsImId by StatisticsReporter for vip-check, chat-start and message-sent events.
     */
    private String gsImId;
    private String roleImId;
    /**
     * StatisticsReporter reports this value as serviceLevel alongside the online flag.
     */
    private int roleServiceLevel;
    /**
     * Kept as an int of milliseconds, so for example 30000 means one beat every 30 seconds.
     */
    private int heartInter;
    private int heartLimitSendCount;
    private String platGameId;
    private int cool;
    private String roleNickname;
    private String gsGameDefaultMsg;
    private String gsGameAvatar;
    private String gsGameMood;
    private String serviceManagerName;
    /**
     * Start and end times are kept as raw strings; no date parsing happens here.
     */
    private String experienceStartTime;
    private String experienceEndTime;
    private String ext;

    /**
     * 客服的IM帐号
     */
    public String getGsImId() {
        return gsImId;
    }

    /**
     * 玩家角色的IM帐号
     */
    public String getRoleImId() {
        return roleImId;
    }

    /**
     * 角色的服务等级，0表示非VIP
     */
    public int getRoleServiceLevel() {
        return roleServiceLevel;
    }

    /**
     * 心跳间隔（毫秒）
     */
    public int getHeartInter() {
        return heartInter;
    }

    /**
     * 无回应时最多发送的心跳次数
     */
    public int getHeartLimitSendCount() {
        return heartLimitSendCount;
    }

    public String getPlatGameId() {
        return platGameId;
    }

    public int getCool() {
        return cool;
    }

    public String getRoleNickname() {
        return roleNickname;
    }

    /**
     * 客服不在线时的自动回复
     */
    public String getGsGameDefaultMsg() {
        return gsGameDefaultMsg;
    }

    public String getGsGameAvatar() {
        return gsGameAvatar;
    }

    public String getGsGameMood() {
        return gsGameMood;
    }

    public String getServiceManagerName() {
        return serviceManagerName;
    }

    public String getExperienceStartTime() {
        return experienceStartTime;
    }

    public String getExperienceEndTime() {
        return experienceEndTime;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Omits gsGameDefaultMsg, gsGameAvatar, gsGameMood and ext from the printed text.
     */
    @Override
    public String toString() {
        return "VipService{" +
                "gsImId='" + gsImId + '\'' +
                ", roleImId='" + roleImId + '\'' +
                ", roleServiceLevel=" + roleServiceLevel +
                ", heartInter=" + heartInter +
                ", heartLimitSendCount=" + heartLimitSendCount +
                ", platGameId='" + platGameId + '\'' +
                ", cool=" + cool +
                ", roleNickname='" + roleNickname + '\'' +
                ", serviceManagerName='" + serviceManagerName + '\'' +
                ", experienceStartTime='" + experienceStartTime + '\'' +
                ", experienceEndTime='" + experienceEndTime + '\'' +
                '}';
    }
}
