/*
 * Checks network conditions from inside the process: a VPN through the names of network
 * interfaces, a proxy through a JVM system property.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * VPN 与代理检测
 */
public class ConnectionState {

    /**
     * An up tun or ppp interface means a VPN.
     */
    public static boolean isVpnUsed() {
        try {
            // Any failure here, including a null list of interfaces, is caught below and reported
            // as no VPN.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return false;
    }

    public static boolean isProxyUsed(Context context) {
        // Only the http.proxyHost system property is checked; the context argument is not read.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
