/*
 * Has its own singleton, so NetworkUtil.getInstance and NetworkUtil2.getInstance return two
 * different objects, each keeping the first context it receives. Static helpers add the active
 * network, the wifi and first IPv4 addresses, and a directory creator.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The legacy stack's network helper: NetworkUtil2's checks, plus the ip addresses for the report
 * parameters.
 */
public class NetworkUtil extends NetworkUtil2 {

    private static volatile NetworkUtil instance;

    private NetworkUtil(Context context) {
        super(context);
    }

    public static NetworkUtil getInstance(Context context) {
        // The field is volatile, so with this double check no thread sees a half-built instance.
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance = new NetworkUtil(context);
                }
            }
        }
        return instance;
    }

    public static NetworkInfo getNetworkState(Context context) {
        return getNetworkInfo(context);
    }

    /**
     * The wifi address in dotted form; the int from WifiInfo is little-endian.
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * The first non-loopback IPv4 address of any interface, or null.
     */
    public static String getMobileIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Four address bytes mean IPv4, where IPv6 has 16. Interfaces come in the
                    // system's order, so the first match can be a wifi interface as well as a
                    // mobile one.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // getNetworkInterfaces can return null, and Collections.list then throws; that case
            // also ends here with null.
            LogUtil.warnWithThrowable("NetworkUtil", "getMobileIpAddress", e);
        }
        return null;
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so a failure here is silent.
            dir.mkdirs();
        }
    }
}
