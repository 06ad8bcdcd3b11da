/*
 * Runnable that delivers one TrackEvent, reading the owner EventDispatcher's listener lists when
 * it runs, not when it is built.
 */
package com.dratalia.videoplayer.videomanage.interfaces;

import com.dratalia.videoplayer.tracker.TrackEvent;

//把播放事件追踪过程通知给各监听器的任务
class NotifyRunnable implements Runnable {
    final TrackEvent event;
    final EventDispatcher owner;

    NotifyRunnable(EventDispatcher owner, TrackEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Each playback listener is passed to mainListener.onProgress, which is skipped whenever
        // mainListener is null.
        for (PlaybackListener listener : owner.playbackListeners) {
            if (owner.mainListener!=null) {
                owner.mainListener.onProgress(listener);
            }
        }
        // Every track listener then gets the same event.
        for (TrackListener trackListener : owner.trackListeners) {
            trackListener.onTrack(event);
        }
    }
}
