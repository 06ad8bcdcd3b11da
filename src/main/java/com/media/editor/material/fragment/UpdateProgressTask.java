/*
 * Shows one download progress value on the cell's wheel and the page overlay.
 */
package com.media.editor.material.fragment;

/**
 * 进度更新任务
 */
class UpdateProgressTask implements Runnable {
    final DownloadProgressListener parent;
    final int progress;

    UpdateProgressTask(DownloadProgressListener parent, int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The percent is scaled to degrees for the wheel; for example, 50 gives 180 and 100 gives
        // 360.
        int degrees = (int) (progress * 3.6);
        parent.progressWheel.setProgress(degrees);
        parent.progressWheel.setText(progress + "%");
        parent.progressWheel.invalidate();
        // Only the overlay value is clamped at 0; the wheel and its text use the raw value.
        parent.fragment.pageStateLayout.setProgress(progress < 0 ? 0 : progress);
    }
}
