package com.qihoo.manufacturer;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the maker channels hand their events to the app: each message or command goes to the
 * listeners registered here and is broadcast inside the app's own package
 * (ACTION_MESSAGE / ACTION_COMMAND), so a receiver of the app can take it too.
 */
public final class PushMessageManager {

    public static final String ACTION_MESSAGE = "com.qihoo.pushsdk.action.MESSAGE";
    public static final String ACTION_COMMAND = "com.qihoo.pushsdk.action.COMMAND";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_VALUE = "value";

    /** Told about every push event. */
    public interface Listener {
        void onMessage(Context context, PushMessageModel model);

        void onCommand(Context context, String command, String value);
    }

    private static final PushMessageManager INSTANCE = new PushMessageManager();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile PushMessageModel lastMessage;

    private PushMessageManager() {
    }

    public static PushMessageManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public PushMessageModel getLastMessage() {
        return lastMessage;
    }

    public void sendMessage(Context context, PushMessageModel model) {
        if (model == null) {
            return;
        }
        lastMessage = model;
        for (Listener l : listeners) {
            l.onMessage(context, model);
        }
        if (context != null) {
            Intent intent = new Intent(ACTION_MESSAGE);
            intent.setPackage(context.getPackageName());
            intent.putExtras(model.toBundle());
            context.sendBroadcast(intent);
        }
    }

    public void sendCommand(Context context, String command, String value) {
        if (command == null) {
            return;
        }
        for (Listener l : listeners) {
            l.onCommand(context, command, value);
        }
        if (context != null) {
            Intent intent = new Intent(ACTION_COMMAND);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_COMMAND, command);
            intent.putExtra(EXTRA_VALUE, value);
            context.sendBroadcast(intent);
        }
    }
}
