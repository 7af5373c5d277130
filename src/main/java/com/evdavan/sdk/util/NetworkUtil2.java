/*
 * One shared instance wraps the pay module's NetworkHelper for type, proxy and availability
 * queries, and it owns a wifi lock. The lock follows call order: setOpenWifiPowerLock arms it,
 * onLogin acquires it if it is armed and not held, and onLogout releases it whatever the flag
 * says.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.evdavan.pay.util.NetworkHelper;

import java.net.InetSocketAddress;

/**
 * Network state for the SDK (type 0 is mobile, 1 is wifi, -1 none), on top of the pay module's
 * NetworkHelper, plus the optional wifi lock held while a user is logged in.
 */
public class NetworkUtil2 {

    private static volatile NetworkUtil2 instance;
    protected final Context appContext;
    private final NetworkHelper helper;
    private boolean openWifiPowerLock;
    private WifiManager.WifiLock wifiLock;

    protected NetworkUtil2(Context context) {
        // The application context is kept so the long-lived singleton never holds an activity; the
        // helper receives the context as given.
        this.appContext = context.getApplicationContext();
        this.helper = NetworkHelper.getInstance(context);
    }

    public static NetworkUtil2 getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkUtil2.class) {
                if (instance == null) {
                    // The first caller's context wins, and later calls ignore their argument.
                    instance = new NetworkUtil2(context);
                }
            }
        }
        return instance;
    }

    /**
     * The active network, or null when there is none.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public int getNetworkType() {
        return helper.getNetworkType();
    }

    public InetSocketAddress getProxyAddress() {
        return helper.getProxyAddress();
    }

    /**
     * Unlike checkNetwork, no toast is shown when the network is down.
     */
    public boolean isNetworkAvailable() {
        return helper.isNetworkAvailable(false);
    }

    public boolean isAvailable() {
        return helper.isNetworkAvailable(false);
    }

    public boolean isConnected() {
        // Any type other than -1, mobile or wifi, counts as connected.
        return helper.getNetworkType() != -1;
    }

    /**
     * Shows the "check the network" toast when there is no connection.
     */
    public boolean checkNetwork() {
        return helper.checkNetwork();
    }

    /**
     * Takes effect at the next login; a lock already held stays until logout.
     */
    public void setOpenWifiPowerLock(boolean open) {
        this.openWifiPowerLock = open;
    }

    public synchronized void onLogin() {
        // The null check keeps repeated logins from acquiring a second lock while one is held.
        if (openWifiPowerLock && wifiLock == null) {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            // High-performance full mode keeps the wifi radio out of power save while the lock is
            // held.
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "EvdavanSDK");
            wifiLock.acquire();
        }
    }

    public synchronized void onLogout() {
        if (wifiLock != null) {
            wifiLock.release();
            // Clearing the field lets the next onLogin create a fresh lock.
            wifiLock = null;
        }
    }
}
