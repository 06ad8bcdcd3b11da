package com.media.editor.homepage.recommend;

/**
 * Three seconds after resuming, folds the big seek bar away again.
 */
class ResumeAutoHideRunnable implements Runnable {
    final FloatControl host;

    ResumeAutoHideRunnable(FloatControl host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.playerControl != null && host.playerControl.isPlaying()) {
            host.animateSeekBarVisible(false);
        }
    }
}
