package com.qihoo.livecloud;

import android.os.Build;

import com.qihoo.livecloud.tools.Stats;

/**
 * Versions of the player module: the SDK version, and the engine that plays (the platform's
 * media player of this Android release).
 */
public final class LiveCloudPlayer {
    private LiveCloudPlayer() {
    }

    public static String getVersion() {
        return Stats.getVersion();
    }

    public static String getNativeVersion() {
        return "MediaPlayer-" + Build.VERSION.RELEASE;
    }
}
