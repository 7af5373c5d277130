/*
 * Builds endpoint URLs by appending fixed paths to a domain taken from DomainManager.
 */
package com.wellevia.dfga.sdk.net;

import com.wellevia.dfga.sdk.core.DomainManager;
import com.wellevia.dfga.sdk.upload.chain.UploadEventManager;

/**
 * 接口地址。配置、模拟器检测、SDK错误与客户端日志走 client 域名，网络纠错日志与实时错误走
 * 两个 logx 域名之一。
 */
public class UrlBuilder {

    public static String getConfigUrl() {
        return DomainManager.getDomain() + "/dfga/v1/config";
    }

    public static String getMonitorConfigUrl() {
        return DomainManager.getDomain() + "/dfga/v1/monitor/config";
    }

    public static String getEmulatorUrl() {
        return DomainManager.getDomain() + "/dfga/v1/emulator";
    }

    public static String getSdkErrorUrl() {
        return DomainManager.getDomain() + "/dfga/v1/sdk/error";
    }

    public static String getEventUrl(UploadEventManager.EventType eventType) {
        // Client logs use getDomain, while net-correct logs and every other event type call
        // nextDomain each time a URL is built; any type not named here falls through to the
        // realtime path.
        switch (eventType) {
            case DB_CLIENT_LOG:
                return DomainManager.getDomain() + "/dfga/v1/client/log";
            case DB_NET_CORRECT_LOG:
                return DomainManager.nextDomain() + "/logx/v1/net/correct";
            default:
                return DomainManager.nextDomain() + "/logx/v1/realtime";
        }
    }
}
