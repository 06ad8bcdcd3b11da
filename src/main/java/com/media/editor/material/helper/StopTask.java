/*
 * Finishes StickerPlaybackController.stop 60 ms after it pauses the player. With seek set, it
 * returns to startTime, read when this runs, and reports that time to onStopped. With seek false
 * it does nothing.
 */
package com.media.editor.material.helper;

/**
 * Stop playback task
 */
class StopTask implements Runnable {

    final StickerPlaybackController controller;
    final boolean seek;
    final StickerPlaybackController.PlaybackCallback callback;

    StopTask(StickerPlaybackController controller, boolean seek, StickerPlaybackController.PlaybackCallback callback) {
        this.controller = controller;
        this.seek = seek;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (seek) {
            controller.player.seekTo(controller.startTime);
            if (callback != null) {
                callback.onStopped(controller.startTime);
            }
        }
    }
}
