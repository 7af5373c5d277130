/*
 * Two access regions; DfgaConfig.Builder defaults to MAIN_LAND.
 */
package com.wellevia.dfga.sdk;

/**
 * 接入区域
 */
public enum AccessType {
    MAIN_LAND,
    OVERSEA
}
