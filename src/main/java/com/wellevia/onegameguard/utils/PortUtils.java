/*
 * Treats a port as in use when a ServerSocket cannot be bound to it. Any IOException gives true,
 * not only an address conflict, and a successful bind is closed at once.
 */
package com.wellevia.onegameguard.utils;

import java.io.IOException;
import java.net.ServerSocket;

public class PortUtils {
    // 端口是否已被占用，true:已被占用，false：可用
    public static boolean isPortInUse(int port) {
        boolean result;
        try {
            ServerSocket socket = new ServerSocket(port);
            socket.close();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = true;
        }

        return result;
    }
}
