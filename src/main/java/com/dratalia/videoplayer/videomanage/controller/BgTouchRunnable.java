package com.dratalia.videoplayer.videomanage.controller;

/**
 * A tap on the inline video's touch layer opens the video in full screen.
 */
class BgTouchRunnable implements Runnable {
    final VideoControllerView controller;

    BgTouchRunnable(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (VideoControllerView.toFullRunnable != null) {
            VideoControllerView.toFullRunnable.run();
        } else {
            controller.toFullScreen();
        }
    }
}
