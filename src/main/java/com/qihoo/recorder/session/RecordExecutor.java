/*
 * Runs a dedicated looper thread that hands integer-coded messages to a callback one at a time, in
 * the order they were sent. start() spawns the thread and blocks until run() has created the
 * handler and set ready, so sendMessage works as soon as start() returns. Both threads share
 * ready, running and handler under one lock, and run() clears all three once the looper quits.
 * stop() posts a quit message behind any queued work, so messages sent before it are still
 * delivered.
 */
package com.qihoo.recorder.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class RecordExecutor implements Runnable {
    private static final String TAG = "SVRecordExecutor";

    public static final int MSG_START_AUDIO = 4;
    public static final int MSG_STOP_AUDIO = 5;
    private static final int MSG_QUIT = 2;
    private static final int MSG_FRAME = 3;

    /**
     * Set only by the executor thread once the handler exists; sendMessage silently drops messages
     * while it is false, both before start() and after the thread has exited.
     */
    private boolean ready;
    //prevent called twice
    private boolean running;
    /**
     * Created on the executor thread so it binds to that thread's looper; it is null before start
     * and after the loop ends, which makes stop() return without doing anything.
     */
    private volatile RecordHandler handler;

    private Object lock = new Object();

    protected MessageCallback callback;

    public interface MessageCallback {
        long onMessage(int what, Object object);
    }

    public void start() {
        Log.d(TAG, "SVRecordExecutor: start()");
        synchronized (lock) {
            if (running) {
                Log.w(TAG, "SVRecordExecutor thread already running");
                return;
            }
            running = true;
            new Thread(this, "SVRecordExecutor").start();
            // Waiting in a loop on ready covers wakeups that arrive before run() has set it;
            // wait() releases lock so run() can enter its own synchronized block.
            while (!ready) {
                try {
                    // Wait for the executor thread to initialize.
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (handler == null) return;
            handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        }
    }

    public void sendMessage(int what, Object object) {
        synchronized (lock) {
            if (!ready) {
                return;
            }
            handler.sendMessage(handler.obtainMessage(what, object));
        }
    }

    @Override
    public void run() {
        // prepare() must come before the handler is built, because a Handler binds to the looper
        // of the thread that creates it.
        Looper.prepare();

        synchronized (lock) {
            handler = new RecordHandler(callback);
            ready = true;
            lock.notify();
        }
        Looper.loop();

        Log.d(TAG, "Render thread exiting");
        synchronized (lock) {
            ready = running = false;
            handler = null;
        }

    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Holds the callback weakly, so once the callback has been collected any incoming message is
     * logged and dropped instead of delivered.
     */
    private static class RecordHandler extends Handler {

        private WeakReference<MessageCallback> callbackRef;

        public RecordHandler(MessageCallback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            MessageCallback callback = callbackRef.get();
            if (callback == null) {
                Log.w(TAG, "GLRenderHandler.handleMessage: render is null");
                return;
            }

            switch (what) {
                case MSG_QUIT:
                    // Quitting makes Looper.loop() in run() return, after which run() resets
                    // ready, running and handler.
                    Looper.myLooper().quit();
                    break;
                default:
                    callback.onMessage(what, obj);
                    break;
            }
        }
    }
}
