/*
 * Region passed to DeviceUtils.getDeviceUUID; only MAIN_LAND makes it read the OAID first.
 */
package com.wellevia.framework.base.ad;

/**
 * 接入区域
 */
public enum BaseframeworkAccessType {
    MAIN_LAND,
    OVERSEA
}
