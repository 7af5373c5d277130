/*
 * Plain mutable holder for the exclusive service agent's details. It is filled through setters and
 * printed whole by toString, and no field is checked or computed here.
 */
package com.tortatix.vipimsdk;

/**
 * 专属客服信息，由{@link IWMKefuSDK#getWMKefuServiceInfo()}根据VIP查询结果生成
 */
public class WMKefuServiceInfo {
    /**
     * Stays false until setOnline is called with true.
     */
    private boolean online;
    private String serviceAvatar;
    /**
     * Stays 0 until setServiceLevel is called.
     */
    private int serviceLevel;
    private String serviceGsImId;
    private String serviceMood;
    private String serviceName;
    /**
     * The start and end times are kept as strings, and nothing here parses them or checks their
     * format.
     */
    private String experienceStartTime;
    private String experienceEndTime;
    /**
     * Free-form extra data, passed through without being read.
     */
    private String ext;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getServiceAvatar() {
        return serviceAvatar;
    }

    public void setServiceAvatar(String serviceAvatar) {
        this.serviceAvatar = serviceAvatar;
    }

    public int getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(int serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public String getServiceGsImId() {
        return serviceGsImId;
    }

    public void setServiceGsImId(String serviceGsImId) {
        this.serviceGsImId = serviceGsImId;
    }

    public String getServiceMood() {
        return serviceMood;
    }

    public void setServiceMood(String serviceMood) {
        this.serviceMood = serviceMood;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getExperienceStartTime() {
        return experienceStartTime;
    }

    public void setExperienceStartTime(String experienceStartTime) {
        this.experienceStartTime = experienceStartTime;
    }

    public String getExperienceEndTime() {
        return experienceEndTime;
    }

    public void setExperienceEndTime(String experienceEndTime) {
        this.experienceEndTime = experienceEndTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // String fields are printed inside quotes and numbers are printed bare. A field that was
        // never set prints as null inside the quotes, for example serviceName='null', so an unset
        // field and the text "null" look the same.
        return "WMKefuServiceInfo{" +
                "online=" + online +
                ", serviceAvatar='" + serviceAvatar + '\'' +
                ", serviceLevel=" + serviceLevel +
                ", serviceGsImId='" + serviceGsImId + '\'' +
                ", serviceMood='" + serviceMood + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", experienceStartTime='" + experienceStartTime + '\'' +
                ", experienceEndTime='" + experienceEndTime + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
