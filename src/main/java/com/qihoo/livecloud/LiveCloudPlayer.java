package com.qihoo.livecloud;

import android.os.Build;

import com.qihoo.livecloud.tools.Stats;

/**
 * Versions of the player module: the SDK version, and the engine that plays (the platform's
 * media player of this Android release).
 */
public final class LiveCloudPlayer {
    public LiveCloudPlayer() {
    }

    /**
     * Sets a freshly opened player (playerId from PlayerControl.open*) up as this player uses
     * it: software HEVC decoding by the lent265 decoder rather than qy265. A zero id (failed
     * open) or a missing control is ignored.
     */
    public void setPlayerControlConfig(com.qihoo.livecloud.play.PlayerControl control,
                                       com.qihoo.livecloud.tools.LiveCloudConfig config, long playerId) {
        if (control == null || playerId == 0) {
            return;
        }
        control.setUseQy265dec(playerId, 0);
        control.setUseLent265dec(playerId, 1);
    }

    public static String getVersion() {
        return Stats.getVersion();
    }

    public static String getNativeVersion() {
        return "MediaPlayer-" + Build.VERSION.RELEASE;
    }
}
