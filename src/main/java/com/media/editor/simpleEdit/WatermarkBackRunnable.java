package com.media.editor.simpleEdit;

import com.media.editor.homepage.credit.CreditManager;

/**
 * Back key while a watermark task is pending: once the watermark flow has handled it, the
 * page is left.
 */
class WatermarkBackRunnable implements Runnable, CreditManager.CreditBackCallback {
    final Fragment_SplitScreen screen;

    WatermarkBackRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.dealBack();
    }

    @Override
    public void creditDone() {
        run();
    }
}
