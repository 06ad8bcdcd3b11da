package com.dratalia.videoplayer.videomanage.controller;

/**
 * What the controller overlay of VideoControllerView currently shows.
 */
public enum enumVideoStatus {
    /** nothing set yet */
    evsDefault,
    /** controls hidden */
    evsHide,
    /** play button shown (video paused) */
    evsShowPlay,
    /** pause button shown (video playing) */
    evsShowPause,
    /** mobile-data warning shown */
    evsShowNetData,
    /** share panel shown (video ended) */
    evsShowShare
}
