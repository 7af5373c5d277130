/*
 * Set through DeviceUtils.setOAIDSource, which keeps it in a volatile static.
 */
package com.wellevia.framework.base.device;

/**
 * OAID 的来源：移动安全联盟 SDK 或厂商接口
 */
public enum OAIDSourceType {
    MIIT,
    MANUFACTURER
}
