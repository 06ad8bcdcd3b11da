package com.media.editor.util.prefetch;

import android.content.Context;

import com.media.editor.util.FileUtil;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * Prepares, shortly after start-up and off the main thread, the app's working folders that the
 * editor writes into (covers, watermarks, audio, video cache, sticker images), so the first save of
 * each kind does not create them on the UI path.
 */
public class ResourcePrefetcher {

    private static final String TAG = "ResourcePrefetcher";
    private static final String[] DIRS = {"cover", "watermark", "audio", "videocache", "sticker", "record_thumber"};

    private static final ResourcePrefetcher sInstance = new ResourcePrefetcher();

    private Context appContext;
    private long delayMillis;
    private boolean started;

    public static ResourcePrefetcher getInstance() {
        return sInstance;
    }

    public void init(Context context, long delayMillis) {
        this.appContext = context == null ? null : context.getApplicationContext();
        this.delayMillis = delayMillis;
    }

    public synchronized void start() {
        if (started || appContext == null) {
            return;
        }
        started = true;
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadUtils2.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        for (String dir : DIRS) {
                            FileUtil.getDirectory(dir);
                        }
                        Logger2.d(TAG, "working folders ready");
                    }
                });
            }
        }, delayMillis);
    }
}
