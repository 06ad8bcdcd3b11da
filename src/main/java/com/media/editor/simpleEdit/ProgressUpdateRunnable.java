/*
 * Shows a video conversion percent on the helper's handler.
 */
package com.media.editor.simpleEdit;

class ProgressUpdateRunnable implements Runnable {
    final int percent;
    final VideoConvertListener listener;

    ProgressUpdateRunnable(VideoConvertListener videoConvertListener, int percent) {
        this.listener = videoConvertListener;
        this.percent = percent;
    }

    @Override
    public void run() {
        // The percent from the converter is passed on unchanged; VideoConvertListener posts this
        // only while the helper is not cancelled.
        this.listener.helper.updateProgressViews(this.percent);
    }
}
