package com.qihoo.manufacturer;

import android.content.Context;

/**
 * Where the maker channels hand their events (messages, and commands such as the channel's token)
 * to the push SDK. Nothing in this slice takes them further, so they end here.
 */
public final class PushMessageManager {

    private static final PushMessageManager INSTANCE = new PushMessageManager();

    private PushMessageManager() {
    }

    public static PushMessageManager getInstance() {
        return INSTANCE;
    }

    public void sendMessage(Context context, PushMessageModel model) {
    }

    public void sendCommand(Context context, String command, String value) {
    }
}
