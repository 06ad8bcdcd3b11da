package com.media.editor.homepage.recommend;

/**
 * Three seconds after the controls show, folds the big seek bar away while the video plays.
 */
class AutoHideRunnable implements Runnable {
    final FloatControl host;

    AutoHideRunnable(FloatControl host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.playerControl != null && host.playerControl.isPlaying()) {
            host.animateSeekBarVisible(false);
        }
    }
}
