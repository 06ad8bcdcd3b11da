/*
 * Resumes the player 200 ms after startPlayback has paused it and seeked to the sticker's start
 * time.
 */
package com.media.editor.material.helper;

/**
 * Task for delayed playback
 */
class DelayedPlayTask implements Runnable {

    final StickerPlaybackController controller;

    DelayedPlayTask(StickerPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.player.dealStartPlay();
    }
}
