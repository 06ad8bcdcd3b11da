package com.qihoo.manufacturer;

import android.content.Context;

/**
 * What a phone maker's push channel offers the push SDK: its token, registering and
 * unregistering, pausing and resuming, and a daily silent period (startTime hour, interval hours).
 */
public interface AbstractPushManager {

    String getToken(Context context);

    void register(Context context);

    void unregister(Context context);

    void turnOnPush(Context context);

    void turnOffPush(Context context);

    void setSilentTime(Context context, int startTime, int interval);
}
