/*
 * Runs 10 ms after release pauses the player. It seeks to seekTarget only when restorePlayback is
 * set and the target is above zero; a target of 0 gets no seek. seekTarget is reset to -1 on every
 * path.
 */
package com.media.editor.material.helper;

/**
 * Task for seek reset
 */
class SeekResetTask implements Runnable {

    final StickerPlaybackController controller;

    SeekResetTask(StickerPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.restorePlayback) {
            controller.seekTarget = -1;
            return;
        }
        if (controller.seekTarget > 0) {
            controller.player.seekTo(controller.seekTarget);
        }
        controller.seekTarget = -1;
    }
}
