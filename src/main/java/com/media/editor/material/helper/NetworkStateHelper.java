package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.util.NetworkUtil;

import common.logger.Logger2;

/**
 * Told by MainActivity's network receiver when the network comes back or goes away; posts the
 * resulting state (wifi, mobile data, none) as EventbusEvents.NetStatusEvent, once per change, to
 * the pages and material downloads that subscribe to it.
 */
public class NetworkStateHelper {
    private static final String TAG = "NetworkStateHelper";
    private static final NetworkStateHelper INSTANCE = new NetworkStateHelper();

    private EventbusEvents.enumNetStatus lastStatus;

    public static NetworkStateHelper getInstance() {
        return INSTANCE;
    }

    public void onConnected() {
        boolean wifi = NetworkUtil.isWifi(MediaApplication.getAppContext());
        post(wifi ? EventbusEvents.enumNetStatus.ens_Wifi : EventbusEvents.enumNetStatus.ens_Data);
    }

    public void onDisconnected() {
        post(EventbusEvents.enumNetStatus.ens_None);
    }

    private synchronized void post(EventbusEvents.enumNetStatus status) {
        if (status == lastStatus) {
            return;
        }
        Logger2.log(TAG, "network " + lastStatus + " -> " + status);
        lastStatus = status;
        EventbusEvents.NetStatusEvent event = new EventbusEvents.NetStatusEvent();
        event.status = status;
        EventBusHelper.post(event);
    }
}
