package com.media.editor.simpleEdit;

/**
 * Runs shortly after the engine dropped the watermark: seeks to the current time so the
 * preview redraws without it.
 */
class ClearWatermarkRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    ClearWatermarkRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.seekToCurrent();
    }
}
