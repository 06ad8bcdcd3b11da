package com.qihoo.holmes.device;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

import android.content.Context;

/**
 * Host stand-in for the risk-control SDK that loads the holmes device collector (not in the tree,
 * not rebuilt). Like that host it calls DeviceInfo.collectDeviceInfo on a worker thread of its own
 * (the collector waits for the gravity sensor and for a check posted to the main thread), and hands
 * the collected facts back as they are; nothing is uploaded.
 */
public final class HolmesHost {

    private final AtomicReference<JSONObject> result = new AtomicReference<>();
    private Thread worker;

    /** Starts one collection for the application context. */
    public void start(final Context context) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result.set(DeviceInfo.collectDeviceInfo(context.getApplicationContext()));
            }
        }, "holmes-collect");
        worker.start();
    }

    public boolean isDone() {
        return worker != null && !worker.isAlive();
    }

    /** The facts of the last finished collection, null while it runs. */
    public JSONObject getResult() {
        return result.get();
    }
}
