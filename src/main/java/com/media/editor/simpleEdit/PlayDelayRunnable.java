package com.media.editor.simpleEdit;

/**
 * Playback starts once the seek to the start has settled.
 */
class PlayDelayRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    PlayDelayRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.startPlay();
    }
}
