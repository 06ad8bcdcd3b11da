package com.dratalia.videoplayer.videomanage;

/**
 * States of the shared player, as reported by EventDispatcher.getState().
 */
public enum PlayerMessageState {
    PREPARING,
    PREPARED,
    STARTING,
    STARTED,
    PAUSING,
    PAUSED,
    PLAYBACK_COMPLETED
}
