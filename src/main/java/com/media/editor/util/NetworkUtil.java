package com.media.editor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.logger.Logger2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/********************************************************
 * 网络状态工具：当前是否联网、是否 WiFi，本机 IP；register 后随系统广播记录网络类型变化。
 *******************************************************/
public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    private static BroadcastReceiver sReceiver;
    /* register 之后最近一次广播时的连接状态 */
    private static volatile boolean sLastConnected;
    private static volatile int sLastType = -1;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            Logger2.e(TAG, "no ACCESS_NETWORK_STATE permission: " + e);
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /* 第一个非回环 IPv4 地址，没有时为 "" */
    public static String getIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "getIpAddress failed: " + e);
        }
        return "";
    }

    /* 监听网络变化，记录连接状态与类型 */
    public static synchronized void register(Context context) {
        if (context == null || sReceiver != null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLastConnected = isConnected(appContext);
        NetworkInfo info = activeInfo(appContext);
        sLastType = info == null ? -1 : info.getType();
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo now = activeInfo(appContext);
                boolean connected = now != null && now.isConnected();
                int type = now == null ? -1 : now.getType();
                if (connected != sLastConnected || type != sLastType) {
                    Logger2.i(TAG, "network changed connected=" + connected + " type=" + type);
                }
                sLastConnected = connected;
                sLastType = type;
            }
        };
        appContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (context == null || sReceiver == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            appContext.unregisterReceiver(sReceiver);
        } catch (IllegalArgumentException e) {
            Logger2.w(TAG, "unregister: " + e);
        }
        sReceiver = null;
    }
}
