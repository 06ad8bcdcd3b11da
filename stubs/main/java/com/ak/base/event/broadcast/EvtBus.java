package com.ak.base.event.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ak.base.env.AppEnv;
import com.ak.base.event.core.Event;
import com.ak.base.event.core.EventSource;
import com.ak.base.event.core.EventSubscriber;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the torch ad SDK core (com.ak.base.event.broadcast.EvtBus), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class EvtBus implements EventSource {
    private static final EvtBus INSTANCE = new EvtBus();
    private final CopyOnWriteArrayList<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();
    private boolean receiverRegistered;

    public static EvtBus getInstance() {
        return INSTANCE;
    }

    /** The subscriber hears package-added and connectivity broadcasts as Events of the Intent. */
    public synchronized void register(EventSubscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            AppEnv.getContext().registerReceiver(new Receiver(), filter);
            IntentFilter packages = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            packages.addDataScheme("package");
            AppEnv.getContext().registerReceiver(new Receiver(), packages);
        }
    }

    public void post(Intent intent) {
        Event event = new Event(intent);
        for (EventSubscriber subscriber : subscribers) {
            if (!subscriber.isBlocked()) {
                subscriber.onEvent(this, event);
            }
        }
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            post(intent);
        }
    }
}
