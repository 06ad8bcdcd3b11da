package com.dratalia.videoplayer.callback;

import com.dratalia.videoplayer.tracker.TrackEvent;

/**
 * Told what a tracker does, with one of TrackEvent's codes: CODE_A shown, CODE_B hidden,
 * CODE_C play started, CODE_D paused, CODE_E destroyed.
 */
public interface PlayerCallbackBase {
    void onTrackEvent(TrackEvent tracker, int code);
}
