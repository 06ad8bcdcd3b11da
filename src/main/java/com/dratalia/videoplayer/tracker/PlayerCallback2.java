/*
 * Hooks that PlayerManager forwards to once they are set through setCallback: play mode, sharing,
 * play start, enable changes, closing and events.
 */
package com.dratalia.videoplayer.tracker;

import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

public interface PlayerCallback2 {

    int getPlayMode();

    void onShare(EnumShareType enumShareType);

    void onPlayStart(String vid);

    void onEnabledChanged(boolean enabled);

    void closePlayer();

    void onEvent(String vid);
}
