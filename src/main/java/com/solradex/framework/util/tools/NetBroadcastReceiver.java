/*
 * Receives connectivity-change broadcasts, reduces the Wi-Fi and mobile states to one of three
 * type codes and passes it to each registered listener. Listeners sit in a static list shared by
 * all receiver instances; addListener and removeListener edit it and notifyChange walks a copy of
 * it.
 */
package com.solradex.framework.util.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class NetBroadcastReceiver extends BroadcastReceiver {
	private static final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final int NET_DISABLE = 1;
	public static final int NET_WIFI = 2;
	public static final int NET_MOBILE = 3;
	// 监听器列表
	public static ArrayList<NetEventListener> mListeners = new ArrayList<NetEventListener>();

	public interface NetEventListener {
		//当网络发生变化时返回的现在的网络状态 1,2,3
		public void onNetChanged(int type);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(NET_CHANGE_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// A null network info counts as not connected; if both are null, no listener is told anything.
			if (wifi != null || mobile != null) {
				boolean wifiConnected = wifi != null && wifi.isConnected();
				boolean mobileConnected = mobile != null && mobile.isConnected();
				// Wi-Fi is tested before mobile, so when both are connected listeners get
				// NET_WIFI.
				if (!wifiConnected && !mobileConnected) {
					notifyChange(NET_DISABLE);
				} else if (wifiConnected) {
					notifyChange(NET_WIFI);
				} else if (mobileConnected) {
					notifyChange(NET_MOBILE);
				}
			}
		}
	}

	/**
	 * 添加监听
	 */
	public static void addListener(NetEventListener listener) {
		// contains uses equals, so the same listener is added at most once.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * 删除监听
	 */
	public static void removeListener(NetEventListener listener) {
		if (listener != null && mListeners.contains(listener))
			mListeners.remove(listener);
	}

	/**
	 * 通知所有监听器
	 */
	private void notifyChange(int type) {
		int size = mListeners.size();
		if (size > 0) {
			// Iterate over a copy so listeners may add or remove listeners during this loop.
			for (NetEventListener listener : new ArrayList<NetEventListener>(mListeners)) {
				if (listener != null) {
					listener.onNetChanged(type);
				}
			}
		}
	}
}
