/*
 * Playback callback for SeekToStartTask's effect run. When playback stops, it scrolls the timeline
 * back to the sticker task's start time. This happens only if the timeline controller exists and
 * restorePlayback is set; start events are ignored.
 */
package com.media.editor.fragment;

import com.media.editor.material.helper.StickerPlaybackController;

class SeekCallbackImpl implements StickerPlaybackController.PlaybackCallback {
    final SeekToStartTask seekToStartTask;

    SeekCallbackImpl(SeekToStartTask seekToStartTask) {
        this.seekToStartTask = seekToStartTask;
    }

    @Override
    public void onStopped(long time) {
        if (this.seekToStartTask.task.fragment.timelineController != null && this.seekToStartTask.task.restorePlayback) {
            this.seekToStartTask.task.fragment.timelineController.scrollToTime(this.seekToStartTask.task.startTime);
        }
    }

    @Override
    public void onStarted(long time) {
    }
}
