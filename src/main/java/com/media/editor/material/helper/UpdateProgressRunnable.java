/*
 * Shows download progress on the wheel. percent is start*100/total and the wheel progress is
 * 3.6*percent, so 0–100% maps to 0–360; for example, 50 of 200 gives 25% and 90.
 */
package com.media.editor.material.helper;

class UpdateProgressRunnable implements Runnable {
    final DownloadProgressListener3 owner;
    final long start;
    final long total;

    UpdateProgressRunnable(DownloadProgressListener3 owner, long start, long total) {
        this.owner = owner;
        this.start = start;
        this.total = total;
    }

    @Override
    public void run() {
        // total is positive here, because DownloadProgressListener3 returns earlier when it isn't.
        int percent = (int) (start * 100 / total);
        int progress = (int) (3.6 * percent);
        owner.wheel.setProgress(progress);
        owner.wheel.setText(percent + "%");
    }
}
