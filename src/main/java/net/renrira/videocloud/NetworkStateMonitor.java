/*
 * Reports connectivity changes to LocalServer. A lazily created singleton registers one broadcast
 * receiver for connectivity actions on the application context and passes each change to a single
 * listener as a coarse type: 0 disconnected, 1 wifi, 2 any other connected network.
 * getNetworkType(Context) does the same classification on demand, and getNetworkType(int) turns a
 * type into a log label. Registering replaces the listener; unregistering clears it.
 */
package net.renrira.videocloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateMonitor {

    private static final String TAG = "NetworkStateMonitor";

    /**
     * No method here returns this value.
     */
    public static final int NETWORK_TYPE_UNKOWN = -1;
    //网络断开
    public static final int NETWORK_TYPE_INVALID = 0;
    //wifi
    public static final int NETWORK_TYPE_WIFI = 1;
    //非wifi
    public static final int NETWORK_TYPE_NOT_WIFI = 2;

    /**
     * 网络状态监听
     */
    public interface NetworkChangeListener {
        /**
         * @param netType 网络类型
         */
        void onNetworkChange(int netType);
    }

    /**
     * Only one listener is held; each registerNetReceiver call replaces it.
     */
    NetworkChangeListener mNetworkChangeListener;

    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    ConnectivityManager connMgr = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                    // Starts as disconnected and stays so unless an active network is connected.
                    int type = NETWORK_TYPE_INVALID;

                    if (activeInfo != null && activeInfo.isConnected()) {
                        // The type is worked out again through getNetworkType rather than taken
                        // from activeInfo.
                        type = NetworkStateMonitor.getNetworkType(context);
                    }

                    if (mNetworkChangeListener != null) {
                        mNetworkChangeListener.onNetworkChange(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 单例
     */
    private static NetworkStateMonitor instance;

    private NetworkStateMonitor() {
    }

    /**
     * 单例
     *
     * @return 单例实体
     */
    public static synchronized NetworkStateMonitor getInstance() {
        // Synchronized, so concurrent first calls create a single instance.
        if (instance == null)
            instance = new NetworkStateMonitor();
        return instance;
    }

    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static int getNetworkType(Context context) {
        int netType = NETWORK_TYPE_INVALID;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // The type name is compared to "WIFI" ignoring case; every other connected
                // network, mobile included, counts as NETWORK_TYPE_NOT_WIFI.
                return networkInfo.getTypeName().equalsIgnoreCase("WIFI") ? NETWORK_TYPE_WIFI : NETWORK_TYPE_NOT_WIFI;
            }
        } catch (SecurityException e) {
            return netType;
        }
        return netType;
    }

    /**
     * 注册网络变化监听
     *
     * @param context    上下文
     * @param netReceive 监听
     */
    public void registerNetReceiver(Context context, NetworkChangeListener netReceive)
            throws SecurityException {

        // A null context returns early, leaving the previous listener in place.
        if (context == null) {
            return;
        }

        mNetworkChangeListener = netReceive;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so unregistering through any context of the same
        // application finds the same registrant.
        context.getApplicationContext().registerReceiver(mNetReceiver, filter);
    }


    /**
     * 取消网络变化监听
     *
     * @param context 上下文
     */
    public void unRegisterNetReceiver(Context context) {
        if (mNetReceiver == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Unregistering a receiver that was never registered throws; the error is printed, and the
        // finally block still clears the listener.
        try {
            context.getApplicationContext().unregisterReceiver(mNetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mNetworkChangeListener = null;
        }
    }

    public static String getNetworkType(int netType) {
        String result = "disconnect";
        // Any value other than wifi or not-wifi, including -1 and 0, is labelled "disconnect".
        switch (netType) {
            case NETWORK_TYPE_WIFI:
                result = "wifi";
                break;
            case NETWORK_TYPE_NOT_WIFI:
                result = "not wifi";
                break;
        }
        return result;
    }
}
