package com.qihoo.livecloud.play.jni;

import android.view.Surface;

import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes calls addressed by player id to the open player: each PlayerControl registers the id it
 * opened and unregisters it on close.
 */
public final class JPlayer {
    private static final String TAG = "JPlayer";
    private static final Map<Long, PlayerControl> sPlayers = new ConcurrentHashMap<>();

    private JPlayer() {
    }

    public static void register(long playerId, PlayerControl control) {
        sPlayers.put(playerId, control);
    }

    public static void unregister(long playerId) {
        sPlayers.remove(playerId);
    }

    /** Hands a surface (null to detach) to the player with this id. */
    public static void setSurface(String from, long playerId, Surface surface) {
        PlayerControl control = sPlayers.get(playerId);
        PlayerLogger.d(TAG, "setSurface from=" + from + " id=" + playerId + " surface=" + surface + " found=" + (control != null));
        if (control != null) {
            control.setSurface(from, playerId, surface);
        }
    }
}
