package com.media.editor.simpleEdit;

/**
 * After the watermark check on the first media: remembers whether the watermark notice is still
 * open, which makes the back key go through the watermark flow.
 */
class WatermarkCheckRunnable implements Runnable {
    final Fragment_SplitScreen screen;
    final boolean needNotice;

    WatermarkCheckRunnable(Fragment_SplitScreen screen, boolean needNotice) {
        this.screen = screen;
        this.needNotice = needNotice;
    }

    @Override
    public void run() {
        screen.watermarkPending = needNotice;
    }
}
