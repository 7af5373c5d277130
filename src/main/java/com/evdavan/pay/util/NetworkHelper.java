/*
 * A singleton, created on first use, that answers network questions from the application context.
 * It reports the active connection's type, whether the network is usable, and, on mobile data, the
 * proxy host and port of the preferred APN. checkNetwork always shows a long toast when there is
 * no network, while isNetworkAvailable does so only when asked.
 */
package com.evdavan.pay.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.evdavan.sdk.util.ToastUtils;

import java.net.InetSocketAddress;

public class NetworkHelper {

    private static volatile NetworkHelper instance;
    private final Context appContext;
    private NetworkHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static NetworkHelper getInstance(Context context) {
        // A null context throws even when the instance already exists. After the first call, the
        // context argument is otherwise ignored.
        if (context == null) {
            throw new NullPointerException();
        }
        // Double-checked locking. The volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two racing first
        // callers from creating two instances.
        if (instance == null) {
            synchronized (NetworkHelper.class) {
                if (instance == null) {
                    instance = new NetworkHelper(context);
                }
            }
        }
        return instance;
    }

    //获取移动网络下首选 APN 的代理地址
    public InetSocketAddress getProxyAddress() {
        InetSocketAddress inetSocketAddress = null;
        // Only a connected network of type 0, ConnectivityManager.TYPE_MOBILE, is looked up. Wi-Fi
        // or no connection returns null.
        if (getNetworkType() == 0) {
            Uri preferAPNUri = Uri.parse("content://telephony/carriers/preferapn");
            Cursor preferAPNCursor = appContext.getContentResolver().query(preferAPNUri, null, null, null, null);
            if (preferAPNCursor != null && preferAPNCursor.moveToFirst()) {
                String proxy = preferAPNCursor.getString(preferAPNCursor.getColumnIndex(("proxy")));
                String port = preferAPNCursor.getString(preferAPNCursor.getColumnIndex(("port")));
                if (proxy != null && proxy.trim().length() > 0) {
                    preferAPNCursor.close();
                    // 端口无法解析或超出范围时使用 80
                    int portNumber = 80;
                    // Port "8080" gives 8080. "70000" is out of range, and a null or non-numeric
                    // port throws inside the try; both leave the port at 80.
                    try {
                        int parsedPort = Integer.parseInt(port.trim());
                        if (parsedPort >= 0 && parsedPort <= 65535) {
                            portNumber = parsedPort;
                        }
                    } catch (Exception ignored) {
                    }
                    inetSocketAddress = new InetSocketAddress(proxy, portNumber);
                    return inetSocketAddress;
                }
            }
            if (preferAPNCursor != null) {
                preferAPNCursor.close();
            }
        }
        return inetSocketAddress;
    }

    /**
     * 获取当前手机网络类型
     *
     * @return  网络类型，未连接时为 -1
     */
    public int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkINFO = manager.getActiveNetworkInfo();
        // Returns the ConnectivityManager type constant only when the active network is connected.
        // A connecting or missing network gives -1.
        if (networkINFO != null && networkINFO.isConnected()) {   //网络可以得到
            return networkINFO.getType();
        }
        return -1;
    }

    /**
     * 检查网络是否可用
     *
     * @return   true,可以访问网络    false,访问网络不可用
     */
    public boolean checkNetwork() {
        if (getNetworkType() != -1) {
            return true;
        } else {
            ToastUtils.showLongToast(appContext, "请检查网络连接！");
        }
        return false;
    }

    /**
     * 检测网络状态
     *
     * @param showDefaultBd 网络不可用时是否弹出提示
     * @return true可以进行网络访问 false 网络不可用
     */
    public boolean isNetworkAvailable(boolean showDefaultBd) {
        boolean netWorkState = false;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // This tests isAvailable rather than isConnected, so it can report true while
            // getNetworkType, and therefore checkNetwork, reports no network.
            if (networkInfo != null && networkInfo.isAvailable()) {// 网络可以使用
                netWorkState = true;
            }
        }
        if (!netWorkState && showDefaultBd) {
            ToastUtils.showLongToast(appContext, "请检查网络连接！");
        }
        return netWorkState;
    }
}
