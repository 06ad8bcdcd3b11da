/*
 * Loads audio level data for media paths one at a time, caches it by uri and hands it to a
 * listener on the main thread. getMusicWaveAsync queues a path on the main thread and starts
 * doNext when nothing else is queued; doNext resets the single shared loader on a new thread and
 * starts loading. WaveHandler.handle copies the result and posts to the main thread, where it
 * caches the data, removes the finished head of the queue, starts the next path and notifies the
 * listener once. Only one listener is held at a time.
 */
package com.qihoo.vue.internal.controller;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.qmeengine.core.audio_levels_loader;
import com.qihoo.qmeengine.core.audio_levels_loader_event_slot;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.vue.QhMusicWaveCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class WaveLevel {
    private static final String TAG = "com.qihoo.vue.internal.controller.WaveLevel";

    private static WaveLevel mWaveLevel = null;
    public static synchronized WaveLevel getInstance() {
        if (mWaveLevel == null) {
            mWaveLevel = new WaveLevel();
        }
        return mWaveLevel;
    }


    WaveHandler handler = new WaveHandler();
    /**
     * Set by getMusicWaveAsync only while empty and cleared after one notification, so
     * isWaveLoading reports whether a notification is still owed.
     */
    QhMusicWaveCallback mWaveListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    ConcurrentHashMap<String, byte[]> mWaveData = new ConcurrentHashMap<>();
    /**
     * The head is the path currently loading; later entries wait for its handler.
     */
    BlockingQueue<String> mLoaderList = new LinkedBlockingDeque<>();

    public void clear() {
        mWaveData.clear();
    }

    class WaveHandler extends audio_levels_loader_event_slot.handler {

        public WaveHandler() {
        }

        @Override
        public void handle(audio_levels_loader loader, audio_levels_loader.event evt) {
            // Copied before evt.delete below, so the posted runnable uses only its own array.
            byte[] data = evt.getImage().data();
            final byte[] copy = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                copy[i] = data[i];
            }
            final String uri = evt.getElement().uri();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWaveData.put(uri, copy);

                    // Load next media.
                    if (!mLoaderList.isEmpty()) {
                        // Removes the head, which is the load that just finished.
                        mLoaderList.remove();
                    }
                    if (!mLoaderList.isEmpty()) {
                        String next = mLoaderList.peek();
                        if (next != null && !next.isEmpty()) {
                            doNext(next);
                        }
                    }
                    // Callback listener.
                    if (mWaveListener != null) {
                        // Notified once and cleared; later loads without a listener only fill the
                        // cache.
                        mWaveListener.onWaveAvailable(copy, uri);
                        mWaveListener = null;
                    }
                }
            });
            loader.stop();
            loader.delete();
            evt.delete();
        }
    }


    public void stop() {
        // Clearing the queue afterwards keeps any pending path from starting.
        if (levels_loader != null) {
            levels_loader.stop();
            levels_loader.join();
            levels_loader.reset();
        }
        mLoaderList.clear();
    }

    public byte[] getMusicWave(String path) {
        // Returns null when the path has not been loaded yet.
        if (mWaveData.containsKey(path) && mWaveData.get(path) != null) {
            return mWaveData.get(path);
        }
        return null;
    }

    /**
     * Replaces the listener unconditionally, unlike getMusicWaveAsync.
     */
    public void replaceCallback(QhMusicWaveCallback callback) {
        mWaveListener = callback;
    }

    public boolean isWaveLoading(){
        return mWaveListener != null;
    }

    public void getMusicWaveAsync(final String path, final QhMusicWaveCallback listener) {
        // An existing listener is kept and this one ignored.
        if (mWaveListener == null) {
            mWaveListener = listener;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Pend request if not exist.
                if (!mLoaderList.contains(path)) {
                    try {
                        // Checked before put; an empty queue gets A and starts it at once, while
                        // with A queued, B is added and waits for A's handler.
                        boolean existNext = !mLoaderList.isEmpty();
                        mLoaderList.put(path);
                        if (!existNext) {
                            doNext(path);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Already pending: notify the listener without data.
                    if (mWaveListener != null) {
                        mWaveListener.onWaveAvailable(null, path);
                        mWaveListener = null;
                    }
                }
            }
        });
    }

    final void doNext(final String path) {
        new Thread() {
            @Override
            public void run() {

                // The loader is shared and reused, so any previous load is stopped and reset
                // first.
                levels_loader.stop();
                levels_loader.join();
                levels_loader.reset();
                if (path != null && !path.isEmpty()) {

                    media m = engine.create_media();
                    m.set_uri(path);
                    m.load();
                    levels_loader.set_element(m);
                    // Added only once because the same loader serves every load.
                    if (levels_loader.on().empty()) {
                        levels_loader.on().add(handler);
                    }
                    levels_loader.load(0, 0);
                }
            }
        }.start();
    }

    audio_levels_loader levels_loader;

    private WaveLevel() {
        // The single loader that every doNext call reuses.
        levels_loader = new audio_levels_loader("timeline.wavelevel");
    }

}
