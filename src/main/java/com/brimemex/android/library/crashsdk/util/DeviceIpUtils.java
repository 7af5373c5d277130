/*
 * Finds a local IPv4 address by walking the network interfaces in the order the system reports
 * them.
 */
package com.brimemex.android.library.crashsdk.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 本机IP地址。
 */
public final class DeviceIpUtils {

    private DeviceIpUtils() {
    }

    /**
     * 第一个非回环的IPv4地址，没有时为""。
     */
    public static String getIpAddress() {
        // The first non-loopback IPv4 address wins, so with several active interfaces the result
        // depends on their order; IPv6 addresses are skipped. A SocketException or no match gives
        // "".
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when the device has no interfaces, hence the
            // check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
