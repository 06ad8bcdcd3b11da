/*
 * Draws one download progress step on the wheel on the UI thread.
 */
package com.media.editor.material.fragment;

class ProgressUpdateTask implements Runnable {
    final int progress;
    final DownloadCallback parent;

    ProgressUpdateTask(DownloadCallback callback, int progress) {
        parent = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Converts a 0 to 100 percent into degrees, so 50 becomes 180 and 100 becomes 360; the
        // label keeps the plain percent.
        int angle = (int) (progress * 3.6);
        parent.progressView.setProgress(angle);
        parent.progressView.setText(progress + "%");
        parent.progressView.invalidate();
    }
}
