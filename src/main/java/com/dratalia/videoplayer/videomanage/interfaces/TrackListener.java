/*
 * Receives each TrackEvent that NotifyRunnable passes to the track listeners.
 */
package com.dratalia.videoplayer.videomanage.interfaces;

import com.dratalia.videoplayer.tracker.TrackEvent;

//将追踪事件对外去分发
public interface TrackListener {

    void onTrack(TrackEvent event);
}
