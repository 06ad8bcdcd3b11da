package com.media.editor.simpleEdit;

/**
 * Progress of the preview handed over to the main thread.
 */
class PreviewProgressRunnable implements Runnable {
    final Fragment_SplitScreen screen;
    final int progress;
    final long timestamp;

    PreviewProgressRunnable(Fragment_SplitScreen screen, int progress, long timestamp) {
        this.screen = screen;
        this.progress = progress;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        screen.onPreviewUpdateProgressMain(progress, timestamp);
    }
}
