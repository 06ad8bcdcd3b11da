/*
 * Starts the player. playLater posts it after a fixed 100 ms, and canPlay is checked only at
 * posting time.
 */
package com.media.editor.material.helper;

/**
 * Delayed play task
 */
class ReplayTask implements Runnable {

    final StickerPlaybackController controller;

    ReplayTask(StickerPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.player.dealStartPlay();
    }
}
