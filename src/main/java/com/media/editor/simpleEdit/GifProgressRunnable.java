/*
 * Converts an FFmpeg progress fraction into an integer percent on the helper's handler.
 */
package com.media.editor.simpleEdit;

class GifProgressRunnable implements Runnable {
    final float percent;
    final GifConvertListener listener;

    GifProgressRunnable(GifConvertListener listener, float percent) {
        this.listener = listener;
        this.percent = percent;
    }

    @Override
    public void run() {
        // The cast truncates; for example, 0.375 gives 37.
        this.listener.helper.updateProgressViews((int) (100.0f * this.percent));
    }
}
