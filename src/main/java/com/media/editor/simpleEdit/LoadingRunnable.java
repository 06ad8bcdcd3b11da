package com.media.editor.simpleEdit;

import com.media.editor.material.audio.record.CancelableRunnable;

/**
 * Gives up the loading indicator when the preview has not reported playback in time.
 */
class LoadingRunnable extends CancelableRunnable {
    final Fragment_SplitScreen screen;

    LoadingRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        screen.cancelLoading();
    }
}
