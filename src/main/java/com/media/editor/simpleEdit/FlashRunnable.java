package com.media.editor.simpleEdit;

import com.media.editor.material.audio.record.CancelableRunnable;

/**
 * Blinks the other filled slots while the exchange panel is open, every 400 ms until
 * Fragment_SplitScreen.stopFlash removes it.
 */
class FlashRunnable extends CancelableRunnable {
    static final long INTERVAL = 400L;
    final Fragment_SplitScreen screen;

    FlashRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (canceled || !screen.exchangeMode) {
            return;
        }
        screen.toggleFlash();
        screen.mainHandler.postDelayed(this, INTERVAL);
    }
}
