/*
 * Runs on the helper's handler after a video conversion fails and moves on to the next video,
 * unless the helper has been cancelled.
 */
package com.media.editor.simpleEdit;

class ConvertFailRunnable implements Runnable {
    final VideoConvertListener listener;

    ConvertFailRunnable(VideoConvertListener videoConvertListener) {
        this.listener = videoConvertListener;
    }

    @Override
    public void run() {
        if (!this.listener.helper.mCancelled) {
            this.listener.helper.processNextVideo();
        }
    }
}
