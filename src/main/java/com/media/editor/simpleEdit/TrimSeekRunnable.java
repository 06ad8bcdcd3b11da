package com.media.editor.simpleEdit;

import com.media.editor.video.PlayerLayoutControler;

/**
 * Second seek to the old play offset, after the trim range update has reached the engine.
 */
class TrimSeekRunnable implements Runnable {
    final Fragment_SplitScreen screen;
    final long time;

    TrimSeekRunnable(Fragment_SplitScreen screen, long time) {
        this.screen = screen;
        this.time = time;
    }

    @Override
    public void run() {
        PlayerLayoutControler.getInstance().seekTo(time);
    }
}
