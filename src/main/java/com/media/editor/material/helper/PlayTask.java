/*
 * Starts the player. playDelayed posts it 100 ms later, and canPlay is checked only at posting
 * time, not when this runs.
 */
package com.media.editor.material.helper;

/**
 * Task for play
 */
class PlayTask implements Runnable {

    final StickerPlaybackController controller;

    PlayTask(StickerPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.player.dealStartPlay();
    }
}
