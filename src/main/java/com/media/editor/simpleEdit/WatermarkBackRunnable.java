package com.media.editor.simpleEdit;

/**
 * Back key while a watermark task is pending: once the watermark flow has handled it, the
 * page is left.
 */
class WatermarkBackRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    WatermarkBackRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.dealBack();
    }
}
