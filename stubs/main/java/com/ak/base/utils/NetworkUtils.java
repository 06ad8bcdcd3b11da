package com.ak.base.utils;

import android.net.NetworkInfo;

import com.ak.base.env.AppEnv;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.utils.NetworkUtils), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        NetworkInfo info = AppEnv.getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
