/*
 * Posted by onProgress 100 ms after pausing, once the remaining loops reach zero. It seeks to
 * seekTarget when seekEnabled is set, then reports seekTarget to onStarted in either case.
 */
package com.media.editor.material.helper;

/**
 * Task for loop ending
 */
class LoopEndTask implements Runnable {

    final StickerPlaybackController controller;

    LoopEndTask(StickerPlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.seekEnabled) {
            controller.player.seekTo(controller.seekTarget);
        }
        if (controller.callback != null) {
            controller.callback.onStarted(controller.seekTarget);
        }
    }
}
