/*
 * Shows download progress on the wheel as an angle out of 360 and as a percent label.
 */
package com.media.editor.material.helper;

class UpdateProgressRunnable2 implements Runnable {
    final long current;
    final long total;
    final DownloadProgressListener4 parent;

    UpdateProgressRunnable2(DownloadProgressListener4 listener, long current, long total) {
        parent = listener;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // For example, 30 of 120 bytes gives p = 25, an angle of 90 and the text 25%; total must
        // be positive, which the poster ensures.
        int p = (int) ((current * 100) / total);
        parent.wheel.setProgress((int) (p * 3.6d));
        parent.wheel.setText(p + "%");
    }
}
